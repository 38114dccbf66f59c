/*
 * Shows single-answer choices for a test item and keeps the chosen one as its descTab in
 * selectedTabs, seeded from the constructor's selected value. Tapping a row that is not yet chosen
 * replaces the choice, redraws the list and, when a CheckListener is set, calls onCheckFinished
 * half a second later; tapping the chosen row changes nothing. getSelectedTabsText turns the
 * choice into the string the caller reads back.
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
import com.soldevex.zywlandroid.bean.WeilaiSelectionBean;
import com.soldevex.zywlandroid.view.weilai.CheckListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 微莱选择类型中的选项，答案单选
 */
public class WeilaiSelectionAdapter extends BaseAdapter implements View.OnClickListener {
    Context context;
    private List<WeilaiSelectionBean> selections;

    /**
     * Holds at most one entry: the constructor adds at most one, and each click clears the list
     * before adding.
     */
    List<String> selectedTabs;

    CheckListener listener;

    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    public WeilaiSelectionAdapter(Context context, List<WeilaiSelectionBean> selections, String selected) {
        this.context = context;
        this.selections = selections;
        selectedTabs = new ArrayList<>();
        // An empty or null selected value starts with nothing chosen.
        if (!TextUtils.isEmpty(selected)) {
            selectedTabs.add(selected);
        }
    }

    @Override
    public int getCount() {
        return selections == null ? 0 : selections.size();
    }

    @Override
    public Object getItem(int position) {
        return selections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final WeilaiSelectionBean item = selections.get(position);

        // convertView is ignored and a new row is inflated on every bind, so the click listener
        // below captures this row's own item and view.
        final View item1 = View.inflate(context, R.layout.weilai_test_selection_item, null);
        TextView contentView = (TextView) item1.findViewById(R.id.tv_selection);
        ImageView faceImg = (ImageView) item1.findViewById(R.id.iv_face);
        // Only the first choice gets the like face; all later choices get the unlike face,
        // whatever is selected.
        if (position == 0) {
            faceImg.setImageResource(R.drawable.ic_like);
        } else {
            faceImg.setImageResource(R.drawable.ic_unlike);
        }
        // The green circle is filled when this choice's descTab is the one held in selectedTabs.
        if (selectedTabs.contains(item.descTab)) {
            contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_green_selected, 0, 0, 0);
        } else {
            contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_green_unselecte, 0, 0, 0);
        }

        contentView.setText(item.desc);
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectedTabs.contains(item.descTab)) {
                    selectedTabs.clear();
                    selectedTabs.add(item.descTab);
                    notifyDataSetChanged();
                    if (listener != null) {
                        // The callback is posted through the row 500 ms after the redraw, letting
                        // the new mark appear before the listener runs; it is skipped when no
                        // listener is set.
                        item1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCheckFinished();
                            }
                        }, 500);
                    }

                }
            }
        });


        return item1;
    }

    public String getSelectedTabsText() {
        String result = "";
        if (selectedTabs.size() > 0) {
            if (selectedTabs.size() > 1) {
                // Sorting only when there are several tabs puts them in alphabetical order for the
                // joined text.
                Collections.sort(selectedTabs);
            }
            // toString gives, for example, "[A, B]"; the regex strips the brackets and whitespace,
            // leaving "A,B", and a single tab "B" becomes "B". With nothing chosen the result
            // stays empty.
            result = selectedTabs.toString().replaceAll("\\[|]|\\s+", "");
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Handles a tap on a tv_selection view whose tag holds the row position, applying the same
        // replace-and-redraw as the row listener but without the delayed callback.
        switch (v.getId()) {
            case R.id.tv_selection:
                WeilaiSelectionBean item = selections.get((Integer) v.getTag());
                if (!selectedTabs.contains(item.descTab)) {
                    selectedTabs.clear();
                    selectedTabs.add(item.descTab);
                    notifyDataSetChanged();
                }
                break;
        }
    }

}
