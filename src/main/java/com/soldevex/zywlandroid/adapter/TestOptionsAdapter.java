/*
 * Lists the answer options of one test question, taken from testRecord.question.options, and marks
 * an option as chosen when the recorded answer string contains its option number. questionType
 * picks the style: 2 uses multi-choice marks, 3 maps a true/false answer onto options A and B, and
 * any other value uses single-choice marks. Each row also shows the option text and, when present,
 * an image loaded from the resource server; tapping that image opens a gallery showing just that
 * picture. Recycled rows keep their child views in a ViewHolder, and every bind resets the marks
 * and visibility.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.ImageBean;
import com.soldevex.zywlandroid.bean.OptionsBean;
import com.soldevex.zywlandroid.bean.TestRecordBean;
import com.soldevex.zywlandroid.api.ServerUrls;
import com.soldevex.zywlandroid.support.ImageLoader;
import com.soldevex.zywlandroid.ui.CommonGalleryActivity;

import java.util.ArrayList;
import java.util.List;

public class TestOptionsAdapter extends BaseAdapter implements View.OnClickListener {
    Context context;
    private List<OptionsBean> options;
    /**
     * answerObject is read on every bind, so a changed answer shows once the list is redrawn.
     */
    private final TestRecordBean testRecord;
    int questionType;
    /**
     * When true, every option is drawn unmarked whatever the recorded answer is.
     */
    private boolean answerHidden;

    public TestOptionsAdapter(Context context, TestRecordBean testRecord, int questionType, boolean answerHidden) {
        this.context = context;
        this.testRecord = testRecord;
        // The option list is fixed at construction; a null list gives zero rows.
        this.options = testRecord.question.options;
        this.questionType = questionType;
        this.answerHidden = answerHidden;
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int i) {
        return options.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.test_selection_item, null);
            holder.numberView = (TextView) view.findViewById(R.id.tv_selection_no);
            holder.contentView = (TextView) view.findViewById(R.id.tv_selection);
            holder.checkView = (ImageView) view.findViewById(R.id.iv_selection);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_selection_content);
            holder.imageContainer = view.findViewById(R.id.fl_img_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final OptionsBean option = options.get(i);
        // 多选
        if (questionType == 2) {
            // Matching is a substring test: an answer of "AC" marks both option A and option C.
            if (!answerHidden &&
                    !TextUtils.isEmpty(testRecord.answerObject) && testRecord.answerObject.contains(option.getOptionNo())) {
                holder.checkView.setImageResource(R.drawable.muti_selected);
            } else {
                holder.checkView.setImageResource(R.drawable.muti_unselect);
            }
        // 判断题：答案 T 对应 A，F 对应 B
        } else if (questionType == 3) {
            // With an answer of "T" only option A is marked, with "F" only option B; an answer
            // containing both letters marks both, and one containing neither marks none.
            if (!answerHidden &&
                    !TextUtils.isEmpty(testRecord.answerObject) && ((testRecord.answerObject.contains("T") && "A".equals(option.realmGet$optionNo())) ||
                    (testRecord.answerObject.contains("F") && "B".equals(option.realmGet$optionNo())))) {
                holder.checkView.setImageResource(R.drawable.single_selected);
            } else {
                holder.checkView.setImageResource(R.drawable.single_unselect);
            }
        } else {
            // Uses the same substring test as multi-choice but draws the round single-choice mark.
            if (!answerHidden &&
                    !TextUtils.isEmpty(testRecord.answerObject) && testRecord.answerObject.contains(option.getOptionNo())) {
                holder.checkView.setImageResource(R.drawable.single_selected);
            } else {
                holder.checkView.setImageResource(R.drawable.single_unselect);
            }
        }
        // Prefixes the row with the option number, for example "A. ".
        holder.numberView.setText(option.realmGet$optionNo() + ". ");
        // Empty content hides the text view, so an image-only option takes no text space.
        if (TextUtils.isEmpty(option.realmGet$optionContent())) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setText(option.realmGet$optionContent());
            holder.contentView.setVisibility(View.VISIBLE);
        }
        // The container is hidden when there is no image, so an image left from a recycled row
        // never shows.
        if (TextUtils.isEmpty(option.realmGet$imgUrl())) {
            holder.imageContainer.setVisibility(View.GONE);
        } else {
            holder.imageContainer.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithError(context, ServerUrls.resourceUrl + option.realmGet$imgUrl(), holder.imageView, R.drawable.img_default, R.drawable.img_default);
            // The relative image path is kept as the container's tag for onClick; the listener is
            // only set on options that show an image.
            holder.imageContainer.setOnClickListener(this);
            holder.imageContainer.setTag(option.realmGet$imgUrl());
        }


        return view;
    }

    @Override
    public void onClick(View v) {
        // Only taps on the image container are handled: the full URL is rebuilt from the tag and
        // the gallery opens at index 0 of a one-item list.
        switch (v.getId()) {
            case R.id.fl_img_content:
                ArrayList<ImageBean> images = new ArrayList<ImageBean>();
                ImageBean imageBean = new ImageBean();
                imageBean.url = ServerUrls.resourceUrl + v.getTag();
                images.add(imageBean);
                CommonGalleryActivity.start(context, images, 0, R.anim.push_fade_in, R.anim.push_fade_out, 1);
                break;
        }
    }

    static class ViewHolder {
        TextView numberView;
        TextView contentView;
        ImageView checkView;
        ImageView imageView;
        View imageContainer;
    }
}
