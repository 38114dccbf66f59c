/*
 * Frames one test question: a title, a type label, an optional title image and a container that
 * holds the answer view. Callers pass the answer widget to setContainer, and getAnswer reads back
 * whatever that first child reports through AnswerProvider. Tapping the image opens
 * CommonGalleryActivity on the image last loaded by setTitleImg.
 */
package com.soldevex.zywlandroid.view.test;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ServerUrls;
import com.soldevex.zywlandroid.bean.ImageBean;
import com.soldevex.zywlandroid.support.ImageLoader;
import com.soldevex.zywlandroid.ui.CommonGalleryActivity;
import com.soldevex.zywlandroid.view.weilai.AnswerProvider;

import java.util.ArrayList;

public class TestAnswerSubjectView extends LinearLayout implements View.OnClickListener, AnswerProvider{

    TextView titleView;
    TextView titleTypeView;
    FrameLayout container;
    FrameLayout imageContainer;
    ImageView titleImage;

    /**
     * Only the attribute constructor exists, so code creating this view directly must pass an
     * AttributeSet or null.
     */
    public TestAnswerSubjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.test_container, this);
        titleView = (TextView) findViewById(R.id.tv_test_title);
        titleTypeView = (TextView) findViewById(R.id.tv_title_type);
        container = (FrameLayout) findViewById(R.id.fl_container);
        imageContainer = (FrameLayout) findViewById(R.id.fl_img);
        titleImage = (ImageView) findViewById(R.id.iv_title);
        titleImage.setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * A null or empty title is ignored, leaving the previous text in place.
     */
    public void setTitle(CharSequence title) {
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setTitleType(CharSequence titleType) {
        titleTypeView.setText(titleType);
    }

    private String imageUrl;
    /**
     * img is a path appended to ServerUrls.resourceUrl, and the default image serves as both
     * placeholder and error image. An empty value hides the frame but keeps the previous imageUrl.
     */
    public void setTitleImg(String img) {
        if(TextUtils.isEmpty(img)) {
            imageContainer.setVisibility(GONE);
        } else {
            imageUrl = ServerUrls.resourceUrl + img;
            imageContainer.setVisibility(VISIBLE);
            ImageLoader.loadImageWithError(getContext(), imageUrl, titleImage, R.drawable.img_default, R.drawable.img_default);
        }
    }

    /**
     * Views are appended, but getAnswer reads only index 0, so the first view added is the one
     * that answers.
     */
    public void setContainer(View container) {
        this.container.addView(container);
    }

    @Override
    public String getAnswer() {
        // Returns null when the container is empty or its first child is not an AnswerProvider.
        if(container.getChildAt(0) instanceof AnswerProvider) {
            return ((AnswerProvider)container.getChildAt(0)).getAnswer();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The gallery gets a one-item list opened at position 0; imageUrl is null if no non-empty
        // image was ever set.
        ArrayList<ImageBean> innerList = new ArrayList<>();
        ImageBean image = new ImageBean();
        image.url = imageUrl;
        innerList.add(image);
        CommonGalleryActivity.start(getContext(), innerList, 0, R.anim.push_fade_in, R.anim.push_fade_out, 1);

    }
}
