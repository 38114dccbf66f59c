/*
 * Shows the options of a choice question and tracks which option numbers the user has picked. Mode
 * 2 is multiple choice with checkbox images; any other mode is single choice with radio images.
 * The constructor seeds the selected list from the saved answer string. Taps on an option's
 * number, text or check mark update that list and redraw, and getAnswer turns the list back into a
 * "###"-joined string. Tapping an option's image opens it in CommonGalleryActivity.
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
import com.soldevex.zywlandroid.api.ServerUrls;
import com.soldevex.zywlandroid.bean.ImageBean;
import com.soldevex.zywlandroid.bean.OptionsBean;
import com.soldevex.zywlandroid.bean.SubjectBean;
import com.soldevex.zywlandroid.support.ImageLoader;
import com.soldevex.zywlandroid.ui.CommonGalleryActivity;
import com.soldevex.zywlandroid.view.weilai.AnswerProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionAdapter extends BaseAdapter
        implements View.OnClickListener, AnswerProvider {

    Context context;

    /**
     * Held by reference from the SubjectBean; positions in this list are the tags set on each
     * row's clickable views.
     */
    private List<OptionsBean> options;
    int mode;
    /**
     * Option numbers currently chosen. In single-choice mode it never holds more than one entry,
     * both after construction and after any tap.
     */
    List<String> selected;

    static class OptionHolder {
        TextView numberView;
        TextView contentView;
        ImageView checkView;
        ImageView imageView;
        View imageContainer;
    }

    public OptionAdapter(Context context, SubjectBean bean, int mode) {
        this.context = context;
        this.options = bean.options;
        this.mode = mode;

        selected = new ArrayList<>();

        // A null or empty saved answer leaves nothing selected. In mode 2, a saved "A###C" selects
        // A and C; in other modes the whole string is matched as one option number.
        if (!TextUtils.isEmpty(bean.answerStr)) {
            if (this.mode == 2) {
                // Multiple answers are joined with "###"
                for (String s : bean.answerStr.split("###")) {
                    selected.add(s);
                }
            } else {
                selected.add(bean.answerStr);
            }
        }
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionHolder holder;
        // Rows are reused through the OptionHolder in the tag, so the check image and the
        // visibility of text and image are set on every bind to overwrite what the previous option
        // left.
        if (convertView == null) {
            holder = new OptionHolder();
            convertView = View.inflate(context, R.layout.test_selection_item, null);
            holder.numberView = convertView.findViewById(R.id.tv_selection_no);
            holder.contentView = convertView.findViewById(R.id.tv_selection);
            holder.checkView = convertView.findViewById(R.id.iv_selection);
            holder.imageView = convertView.findViewById(R.id.iv_selection_content);
            holder.imageContainer = convertView.findViewById(R.id.fl_img_content);


            convertView.setTag(holder);

        } else {
            holder = (OptionHolder) convertView.getTag();
        }

        OptionsBean optionsBean = options.get(position);

        // The check image shows whether this option's number is in selected, and it is recomputed
        // on every bind after notifyDataSetChanged.
        if (mode == 2) {
            if (selected.contains(optionsBean.getOptionNo())) {
                holder.checkView.setImageResource(R.drawable.muti_selected);
            } else {
                holder.checkView.setImageResource(R.drawable.muti_unselect);
            }
        } else {
            if (selected.contains(optionsBean.getOptionNo())) {
                holder.checkView.setImageResource(R.drawable.single_selected);
            } else {
                holder.checkView.setImageResource(R.drawable.single_unselect);
            }
        }

        holder.numberView.setText(optionsBean.realmGet$optionNo() + ". ");
        // An option may have text, an image or both; an empty part is hidden.
        if (TextUtils.isEmpty(optionsBean.realmGet$optionContent())) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setText(optionsBean.realmGet$optionContent());
            holder.contentView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(optionsBean.realmGet$imgUrl())) {
            holder.imageContainer.setVisibility(View.GONE);
        } else {

            holder.imageContainer.setVisibility(View.VISIBLE);
            // The image is loaded from ServerUrls.resourceUrl plus the relative path, with
            // img_default passed for both fallback images. Only the relative path goes into the
            // tag, and onClick adds the prefix again.
            ImageLoader.loadImageWithError(context, ServerUrls.resourceUrl+optionsBean.realmGet$imgUrl(), holder.imageView, R.drawable.img_default, R.drawable.img_default);
            holder.imageContainer.setOnClickListener(this);
            holder.imageContainer.setTag(optionsBean.realmGet$imgUrl());
        }
        // Number, text and check mark all carry the position and share one click handler, so a tap
        // on any of them toggles the option.
        holder.contentView.setOnClickListener(this);
        holder.contentView.setTag(position);

        holder.numberView.setOnClickListener(this);
        holder.numberView.setTag(position);

        holder.checkView.setOnClickListener(this);
        holder.checkView.setTag(position);

        return convertView;
    }

    @Override
    public String getAnswer() {
        String answer = "";
        // The list is sorted first so the result does not depend on tap order. For example,
        // selected [C, A] sorts to [A, C], toString gives "[A, C]", stripping brackets and
        // whitespace leaves "A,C", and replacing commas gives "A###C". An empty selection returns
        // "". Whitespace and commas inside option numbers are rewritten by the same steps.
        if (selected.size() > 0) {
            if (selected.size() > 1) {
                Collections.sort(selected);
            }
            answer = selected.toString().replaceAll("\\[|]|\\s+", "").replaceAll(",", "###");
        }
        return answer;
    }

    @Override
    public void onClick(View v) {
        int position;
        OptionsBean optionsBean;
        switch (v.getId()) {

            case R.id.iv_selection:
            case R.id.tv_selection:
            case R.id.tv_selection_no:
                // The tag set in getView is the row position, read back here to find the tapped
                // option.
                position = (int) v.getTag();
                optionsBean = options.get(position);

                if (mode != 2) {
                    // Single choice: selecting replaces the previous choice
                    if (selected.contains(optionsBean.getOptionNo())) {
                        // Tapping the chosen option again clears it, so a single-choice question
                        // can end with no answer.
                        selected.remove(optionsBean.getOptionNo());
                        notifyDataSetChanged();
                    } else {
                        selected.clear();
                        selected.add(optionsBean.getOptionNo());
                        notifyDataSetChanged();
                    }
                } else {
                    // Multiple choice: toggle the option
                    if (selected.contains(optionsBean.getOptionNo())) {
                        selected.remove(optionsBean.getOptionNo());
                    } else {
                        selected.add(optionsBean.getOptionNo());
                    }
                    notifyDataSetChanged();
                }
                break;
            case R.id.fl_img_content:
                ArrayList<ImageBean> images = new ArrayList<>();
                ImageBean imageBean = new ImageBean();
                // The tag holds the path relative to ServerUrls.resourceUrl. A one-image list
                // opens at index 0 with fade animations.
                imageBean.url = ServerUrls.resourceUrl + v.getTag();
                images.add(imageBean);
                CommonGalleryActivity.start(context, images, 0, R.anim.push_fade_in, R.anim.push_fade_out, 1);

                break;
        }
    }
}
