/*
 * Renders one test question: a title with an optional type label and picture, a container holding
 * the answer widget, an optional analysis panel with a star rating, and knowledge labels. Callers
 * fill it through the setters, place an answer view with setContainer, and read the user's answer
 * back through getAnswer, which only asks the first container child. Tapping the picture opens the
 * gallery on the URL saved by setTitleImg.
 */
package com.soldevex.zywlandroid.view.test;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ServerUrls;
import com.soldevex.zywlandroid.support.ImageLoader;
import com.soldevex.zywlandroid.bean.ImageBean;
import com.soldevex.zywlandroid.bean.TestRecordBean;
import com.soldevex.zywlandroid.ui.CommonGalleryActivity;
import com.soldevex.zywlandroid.ui.LabelLayout;
import com.soldevex.zywlandroid.view.SpaceRatingBar;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;
import com.soldevex.zywlandroid.view.weilai.AnswerProvider;

import java.util.ArrayList;

public class TestSubjectView extends LinearLayout implements View.OnClickListener,AnswerProvider{

    TextView titleView;
    FrameLayout containerLayout;
    TextView titleTypeView;
    View analysisLayout;
    TextView analysisAnswer;
    SpaceRatingBar ratingBar;
    ImageView titleImage;
    FrameLayout imageContainer;
    LabelLayout knowledgeLabels;
    View knowledgeView;
    TextView knowledgeTab;

    /**
     * Full URL built in setTitleImg and handed to the gallery in onClick; it stays null until a
     * non-empty image path has been set.
     */
    private String imageUrl;
    public TestSubjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.test_container_r,this);
        titleView = (TextView) findViewById(R.id.tv_test_title);
        knowledgeLabels = findViewById(R.id.labels_knowledge);
        knowledgeTab = (TextView) findViewById(R.id.tv_knowledge_tab);
        knowledgeView = findViewById(R.id.ll_knowledge);
        titleTypeView = (TextView) findViewById(R.id.tv_title_type);
        containerLayout = (FrameLayout) findViewById(R.id.fl_container);
        analysisLayout = findViewById(R.id.rl_analysis);
        analysisAnswer= (TextView) findViewById(R.id.tv_analysis_answer);
        ratingBar = findViewById(R.id.ratingBar);
        imageContainer = (FrameLayout) findViewById(R.id.fl_img);
        titleImage = (ImageView) findViewById(R.id.iv_title);
        // Only the picture is clickable, and this view handles the tap itself in onClick.
        titleImage.setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * A null or empty title is ignored, so the previous text stays on screen.
     */
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title))
        titleView.setText(title);
    }

    public void setTitleType(CharSequence type) {
        titleTypeView.setText(type);
    }

    public void setTitleImg(String img){
        if (TextUtils.isEmpty(img)){
            imageContainer.setVisibility(GONE);
        }else {
            // The relative path is appended to ServerUrls.resourceUrl and kept for onClick;
            // R.drawable.img_default is passed for both image slots of the loader.
            imageUrl = ServerUrls.resourceUrl+img;
            imageContainer.setVisibility(VISIBLE);
            ImageLoader.loadImageWithError(getContext(),imageUrl ,titleImage ,R.drawable.img_default ,R.drawable.img_default );
        }

    }

    public void setContainer(View child) {
        containerLayout.addView(child);
    }


    /**
     * Hides the panel for null or empty text, otherwise shows it with the text parsed as HTML;
     * unlike showAnalysis it leaves the rating bar untouched.
     */
    public void setAnalysis(String analysis){
        if (TextUtils.isEmpty(analysis)){
            analysisLayout.setVisibility(GONE);
        }else {
            analysisLayout.setVisibility(VISIBLE);
            analysisAnswer.setText(Html.fromHtml(analysis));
        }

    }

    /**
     * Always shows the panel, even for empty text, and sets the star count to level. Each "|||" is
     * replaced by the or_x string before HTML parsing, so "A|||B" shows as A, then that string,
     * then B.
     */
    public void showAnalysis(String analysis,int level){
        analysisLayout.setVisibility(VISIBLE);
        analysisAnswer.setText(Html.fromHtml(TextUtils.isEmpty(analysis) ? "" : analysis));
        if (TextUtils.isEmpty(analysis)){
            analysis = "";
        }else {
            analysis  = analysis.replace("|||",getContext().getString(R.string.or_x));
        }
        analysisAnswer.setText(Html.fromHtml(analysis));

        ratingBar.setStar(level);

    }

    public void setAnalysisViewVisibility(int visibility) {
        analysisLayout.setVisibility(visibility);
    }


    /**
     * Knowledge labels are shown only when the bean holds at least one entry; they are made
     * non-clickable and padded by 15 dp converted to pixels.
     */
    public void setData(TestRecordBean testBean){
        if (testBean.knowledge!=null&&testBean.knowledge.length>=1){
            knowledgeView.setVisibility(VISIBLE);
            knowledgeLabels.setItemClickable(false);
            knowledgeLabels.setPadding(UIUtil.dip2px(getContext(),15.0));
            knowledgeLabels.setLables(testBean.knowledge);
        }else {
            knowledgeView.setVisibility(GONE);
        }

    }

    /**
     * Only the first container child is asked, so a view added by a later setContainer call is
     * never read; returns null when the container is empty or that child is not an AnswerProvider.
     */
    @Override
    public String getAnswer() {
        if (containerLayout.getChildAt(0) instanceof AnswerProvider) {
            AnswerProvider provider = (AnswerProvider)containerLayout.getChildAt(0);
            return provider.getAnswer();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The gallery gets a one-item list, opened at index 0, holding the title image URL.
        ArrayList<ImageBean> imageBeans = new ArrayList<>();
        ImageBean imageBean = new ImageBean();
        imageBean.url = imageUrl;
        imageBeans.add(imageBean);
        CommonGalleryActivity.start(getContext(),imageBeans,0,R.anim.push_fade_in,R.anim.push_fade_out,1);
    }
}
