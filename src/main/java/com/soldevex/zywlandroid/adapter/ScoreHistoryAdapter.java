/*
 * Lists past test attempts, each with its date, total score and a detail link. Rows are recycled
 * through ScoreHistoryHolder. The detail view's tag carries the attempt id, which onClick passes
 * to the ScoreClickListener set by setScoreClickListener.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldevex.commonlib.util.DateUtils;
import com.soldevex.commonlib.util.StringUtils;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.TestScoreBean;

import java.util.List;

public class ScoreHistoryAdapter extends BaseAdapter implements View.OnClickListener {

    public Context context;
    public List<TestScoreBean.ScoreHistoryBean> records;
    /**
     * Called from onClick for each tap on a detail link; it is set through setScoreClickListener.
     */
    private ScoreClickListener listener;

    public interface ScoreClickListener {
        void onScoreClick(String id);
    }

    public ScoreHistoryAdapter(Context context, List<TestScoreBean.ScoreHistoryBean> historyBeans) {
        this.context = context;
        records = historyBeans;
    }


    public static class ScoreHistoryHolder {
        public TextView dateView;
        public TextView scoreView;
        public TextView detailView;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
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
        ScoreHistoryHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_result_score_item, parent, false);
            holder = new ScoreHistoryHolder();

            // The layout's ids are used under other names: tv_subject_type holds the date,
            // tv_right the score, and tv_score the detail link that onClick matches.
            holder.dateView = convertView.findViewById(R.id.tv_subject_type);
            holder.scoreView = convertView.findViewById(R.id.tv_right);
            holder.detailView = convertView.findViewById(R.id.tv_score);

            convertView.setTag(holder);
        } else {
            holder = (ScoreHistoryHolder) convertView.getTag();
        }
        TestScoreBean.ScoreHistoryBean historyBean = records.get(position);
        // lastUpdateTime is passed to DateUtils.convertDate along with two patterns, one with
        // seconds and one without.
        holder.dateView.setText(DateUtils.convertDate(historyBean.lastUpdateTime,
                "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"));
        // An empty total score shows "0"; otherwise StringUtils.formatNumber is given "%.1f".
        String score = TextUtils.isEmpty(historyBean.totalScore) ? "0" : StringUtils.formatNumber(historyBean.totalScore, "%.1f");
        holder.scoreView.setText(context.getString(R.string.score_xx, score));
        holder.detailView.setOnClickListener(this);
        // The tag is reset on every bind, so a recycled row always reports the id of the record it
        // now shows.
        holder.detailView.setTag(historyBean.id);


        return convertView;
    }

    public void setData(List<TestScoreBean.ScoreHistoryBean> answers) {
        this.records = answers;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_score is the detail view; its tag is the String id set in getView.
            case R.id.tv_score:
                listener.onScoreClick((String) v.getTag());
                break;
        }
    }

    public void setScoreClickListener(ScoreClickListener listener) {
        this.listener = listener;
    }
}
