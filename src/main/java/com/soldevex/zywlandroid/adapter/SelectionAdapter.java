/*
 * Shows the options of a choice question as text rows, each with a check image drawn to the left
 * of the text. Mode 1 is multiple choice with checkbox images; any other mode is single choice
 * with radio images. The constructor seeds the selected list from the saved answer, and each tap
 * on an option updates that list and redraws every row.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.OptionsBean;
import com.soldevex.zywlandroid.bean.SubjectBean;

import java.util.ArrayList;
import java.util.List;

public class SelectionAdapter extends BaseAdapter implements View.OnClickListener {

    Context context;
    /**
     * Held by reference from the SubjectBean; the row position stored in each text view's tag
     * indexes this list.
     */
    private List<OptionsBean> options;
    int mode;
    /**
     * Option numbers currently chosen. The field is package-visible, so other classes in this
     * package can read it directly.
     */
    List<String> selected;

    public SelectionAdapter(Context context, SubjectBean bean, int mode) {
        this.context = context;
        this.options = bean.options;
        this.mode = mode;

        selected = new ArrayList<>();

        // Preselects the saved answer. In modes 1 and 2 answerStr is split on commas, so "A,C" selects A
        // and C. Otherwise the whole string is one option number.
        if (!TextUtils.isEmpty(bean.answerStr)) {
            if (this.mode == 1 || this.mode == 2) {
                for (String s : bean.answerStr.split(",")) {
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
        OptionsBean optionsBean = options.get(position);

        // convertView is ignored and a new row is inflated each time, so the check image and text
        // are always set from scratch.
        View view = View.inflate(context, R.layout.test_selection_item, null);

        TextView tv = view.findViewById(R.id.tv_selection);

        // Only mode 1 draws checkbox images; every other mode draws radio images.
        if (mode == 1) {
            if (selected.contains(optionsBean.getOptionNo())) {
                // Passing 0 for the top, right and bottom sides leaves only the left drawable.
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.muti_selected, 0, 0, 0);
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.muti_unselect, 0, 0, 0);
            }
        } else {
            if (selected.contains(optionsBean.getOptionNo())) {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_selected, 0, 0, 0);
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unselect, 0, 0, 0);
            }
        }

        // Option number and content share one TextView, for example "B. " followed by the content.
        tv.setText(optionsBean.realmGet$optionNo() + ". " + optionsBean.realmGet$optionContent());
        tv.setOnClickListener(this);
        // The position tag is how onClick finds the tapped option.
        tv.setTag(position);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_selection:
                int position = (int) v.getTag();
                OptionsBean optionsBean = options.get(position);

                // Mode 1 is the only multiple-choice mode here, unlike OptionAdapter, where it is
                // mode 2.
                if (mode != 1) {
                    // Single choice: selecting replaces the previous choice
                    if (selected.contains(optionsBean.getOptionNo())) {
                        // Tapping the chosen option again clears it, leaving no selection.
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
        }
    }
}
