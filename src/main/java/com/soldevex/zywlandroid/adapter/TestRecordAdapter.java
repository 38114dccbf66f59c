/*
 * Fills an answer-card grid from test records, one cell per record, each labelled with its
 * question's sort number. Each cell is an AnswerCardBgTextView whose card type is chosen from the
 * record's answerStatus, and the text is white in every case. Rows are recycled through an
 * AnswerCardHolder kept in the view's tag.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.TestRecordBean;
import com.soldevex.zywlandroid.view.AnswerCardBgTextView;

import java.util.List;

public class TestRecordAdapter extends BaseAdapter {

    public Context context;
    /**
     * A null list shows an empty grid, but getItem and getView index it without a null check.
     */
    public List<TestRecordBean> records;

    public TestRecordAdapter(Context context,List<TestRecordBean> list) {
        this.context = context;
        this.records = list;
    }

    @Override
    public int getCount() {
        return records==null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AnswerCardHolder holder;
        if (convertView == null) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.answer_sheet_item_item, parent, false);
            holder = new AnswerCardHolder();
            holder.answerText = (AnswerCardBgTextView) view.findViewById(R.id.tv_item);


            view.setTag(holder);
            convertView = view;
        } else {
            holder = (AnswerCardHolder) convertView.getTag();
        }

        TestRecordBean testRecordBean = records.get(position);

        // answerStatus 2 selects card type 3, status 1 selects type 1, and every other value,
        // including 0, falls through to type 2.
        if(2 == testRecordBean.answerStatus) {
            holder.answerText.setTextColor(context.getResources().getColor(R.color.white));
            holder.answerText.setAnswerType(3);
        }
        else if (1 == testRecordBean.answerStatus){
            holder.answerText.setTextColor(context.getResources().getColor(R.color.white));
            holder.answerText.setAnswerType(1);
        }
        else {
            holder.answerText.setTextColor(context.getResources().getColor(R.color.white));
            holder.answerText.setAnswerType(2);
        }

        // question must be non-null for each record; its questionSort becomes the cell text.
        holder.answerText.setText(testRecordBean.question.questionSort+"");
        return convertView;
    }


    public static class AnswerCardHolder {
        public AnswerCardBgTextView answerText;
    }
}
