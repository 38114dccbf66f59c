/*
 * Fills a score table. Row 0 is a column header, and each later row shows one question type's
 * correct count and score. Rows are recycled through ScoreDetailHolder, and getView sets text
 * colours in both branches because a recycled view may last have been the header or a data row.
 * setData swaps in a new list and refreshes.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldevex.commonlib.util.StringUtils;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.TestScoreBean;

import java.util.List;

public class ScoreDetailAdapter extends BaseAdapter {

    public Context context;
    public List<TestScoreBean.AnswerInfoBean> answers;
    /**
     * Taken from the subject_types string array; type id t is named typeNames[t - 1].
     */
    private final String[] typeNames;

    public ScoreDetailAdapter(Context context, List<TestScoreBean.AnswerInfoBean> answers) {
        this.context = context;
        this.answers = answers;
        typeNames = context.getResources().getStringArray(R.array.subject_types);
    }

    public static class ScoreDetailHolder {
        public TextView typeView;
        public TextView rightView;
        public TextView scoreView;
    }

    @Override
    public int getCount() {
        // One header row plus one row per answer. A null list shows nothing, not even the header.
        return answers == null ? 0 : answers.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 is the header and has no bean, so data row n maps to answers[n - 1].
        return position == 0 ? null : answers.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScoreDetailHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_result_answer_item, parent, false);
            holder = new ScoreDetailHolder();

            holder.typeView = convertView.findViewById(R.id.tv_subject_type);
            holder.rightView = convertView.findViewById(R.id.tv_right);
            holder.scoreView = convertView.findViewById(R.id.tv_score);

            convertView.setTag(holder);
        } else {
            holder = (ScoreDetailHolder) convertView.getTag();
        }
        if (position != 0) {
            holder.typeView.setTextColor(context.getResources().getColor(R.color.grey_66));
            holder.rightView.setTextColor(context.getResources().getColor(R.color.grey_66));
            holder.scoreView.setTextColor(context.getResources().getColor(R.color.red_ff69));

            TestScoreBean.AnswerInfoBean answerInfoBean = answers.get(position - 1);
            int type = answerInfoBean.type;
            // Type 2 shows typeNames[1]. Ids outside 1..typeNames.length leave the text the
            // recycled view already had.
            if (type > 0 && type <= typeNames.length) {
                holder.typeView.setText(typeNames[type - 1]);
            }


            // Type 6 has no correct count to show
            if (type == 6) {
                // With a totalCount of 5, this shows "-/5".
                holder.rightView.setText("-/" + answerInfoBean.totalCount);
            } else {
                // right_total_x is formatted with the correct and total counts and then parsed as
                // HTML, so markup in that string resource is rendered.
                holder.rightView.setText(Html.fromHtml(context.getString(R.string.right_total_x,
                        answerInfoBean.correctCount, answerInfoBean.totalCount)));
            }
            // StringUtils.formatScore is given the "%.1f" pattern for one decimal place.
            String score = StringUtils.formatScore(answerInfoBean.score, "%.1f");
            holder.scoreView.setText(score);
        } else {
            // Header row
            holder.typeView.setTextColor(context.getResources().getColor(R.color.black_33));
            holder.rightView.setTextColor(context.getResources().getColor(R.color.black_33));
            holder.scoreView.setTextColor(context.getResources().getColor(R.color.black_33));

            holder.typeView.setText(context.getString(R.string.subject_type));
            holder.rightView.setText(context.getString(R.string.get_right));
            holder.scoreView.setText(context.getString(R.string.get_score));
        }

        return convertView;
    }

    public void setData(List<TestScoreBean.AnswerInfoBean> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }
}
