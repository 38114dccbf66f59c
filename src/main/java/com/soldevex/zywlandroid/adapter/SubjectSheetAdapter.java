/*
 * Fills an answer-sheet grid with one numbered circle per question, coloured by state. The
 * selected question is grey, an answered one is blue with white text, and an unanswered one is
 * transparent with the theme text colour. getView recycles rows through a SubjectItemHolder tag
 * and asks isAnswered about each question, which handles question type 4 specially.
 * selectedPosition is fixed at construction, so -1 or any out-of-range value highlights nothing.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.SubjectBean;

import java.util.List;

/**
 * 考试回答题数列表适配器
 */
public class SubjectSheetAdapter extends BaseAdapter {

    public Context context;
    public List<SubjectBean> subjects;
    /**
     * Index of the highlighted question; the constructor always overwrites the -1 default.
     */
    private int selectedPosition=-1;

    public SubjectSheetAdapter(Context context,List<SubjectBean> subjects,int selectedPosition) {
        this.context = context;
        this.subjects = subjects;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return subjects==null ? 0 : subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SubjectItemHolder holder;
        if (convertView == null) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.answer_sheet_item_item_local, parent, false);
            holder = new SubjectItemHolder();
            holder.itemText = (TextView) view.findViewById(R.id.tv_item);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (SubjectItemHolder) convertView.getTag();
        }

        SubjectBean subject = subjects.get(position);

        boolean isAnswered = isAnswered(subject);
        // Selection outranks answered state, so the current question stays grey even after it has
        // been answered.
        if(selectedPosition==position) {
            holder.itemText.setTextColor(context.getResources().getColor(R.color.white));
            holder.itemText.setBackgroundResource(R.drawable.circle_grey_shape);
        }else {
            if(isAnswered) {
                holder.itemText.setTextColor(context.getResources().getColor(R.color.white));
                holder.itemText.setBackgroundResource(R.drawable.circle_blue_shape);
            }
            else {
                holder.itemText.setTextColor(context.getResources().getColor(R.color.theme_text_color));
                holder.itemText.setBackgroundResource(R.drawable.circle_transparent_shape);
            }
        }
        // sortNo is the label; concatenating it with an empty string turns the number into text
        // for setText.
        holder.itemText.setText(subject.sortNo+"");
        return convertView;
    }

    // Type 4 stores several answers joined by "###"; all of them must be filled in
    private boolean isAnswered(SubjectBean subject) {
        boolean isAnswered=false;
        // Every type except 4 counts as answered once answerStr is non-empty.
        if (subject.type != 4) {
            isAnswered = !TextUtils.isEmpty(subject.answerStr);
        } else if (!TextUtils.isEmpty(subject.answerStr)) {
            // split drops trailing empty strings, so "A######" yields just ["A"] and counts as
            // answered, while "###B" yields ["", "B"] and does not.
            String[] answerArr = subject.answerStr.split("###");
            if (answerArr != null && answerArr.length >= 1) {
                isAnswered = true;
                for (String str : answerArr) {
                    // A part made of a single space also counts as unanswered.
                    if (TextUtils.isEmpty(str) || " ".equals(str)) {
                        isAnswered = false;
                        break;
                    }
                }
            }
        }
        return isAnswered;
    }

    public static class SubjectItemHolder {
        public TextView itemText;
    }
}
