/*
 * Shows a list of MyIssueBean questions as recycler rows and opens the question page when a row is
 * tapped. onCreateViewHolder inflates one layout per row. onBindViewHolder fills the course name,
 * question, time line and optional answer from the bean at that position, and stores the bean's
 * askId as the row's tag. The single adapter-wide onClick reads that tag back, so the tag set at
 * bind time is the only link between a tap and its question.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.adapter.BaseRecyclerAdapter;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.DateUtils;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.MyIssueBean;
import com.soldevex.zywlandroid.ui.course.QuestionWebActivity;

import java.util.List;

public class MyQuestionAnswerAdapter extends BaseRecyclerAdapter<MyIssueBean> implements View.OnClickListener {
    private Context context;

    public MyQuestionAnswerAdapter(Context context, List<MyIssueBean> obtainAssessRecordList) {
        this.context = context;
        this.items = obtainAssessRecordList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_issue_item, parent, false);
        return new MsgTipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MsgTipViewHolder holder = (MsgTipViewHolder) viewHolder;
        MyIssueBean bean = items.get(position);
        holder.mTvCourse.setText(context.getString(R.string.course_name_xx, bean.courseName));
        holder.mTvContent.setText(bean.question);
        // replyTime goes through DateUtils.convertDate with a minute-precision and a
        // second-precision pattern, and then into the my_reply_time_x string together with
        // likeCount.
        holder.mTvTime.setText(context.getString(R.string.my_reply_time_x,
                bean.likeCount, DateUtils.convertDate(bean.replyTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss")));
        // Rows are recycled, so the empty branch must clear the text and hide the view. Otherwise
        // a reused row could still show the answer of an earlier item.
        if (!TextUtils.isEmpty(bean.content)) {
            holder.mTvAnswer.setText(bean.content);
            holder.mTvAnswer.setVisibility(View.VISIBLE);
        } else {
            holder.mTvAnswer.setText(null);
            holder.mTvAnswer.setVisibility(View.GONE);
        }
        // The adapter itself is the listener for every row. Which question was tapped is carried
        // only by the tag set below.
        holder.mRlItem.setOnClickListener(this);
        holder.mRlItem.setTag(bean.askId);
    }

    @Override
    public void onClick(View view) {
        // Taps for which ClickFilter.isRapidClick returns true are ignored.
        if (!ClickFilter.isRapidClick()) {
            // The String cast relies on the tag being the askId stored in onBindViewHolder.
            QuestionWebActivity.start2(context, (String) view.getTag(), true);
        }
    }

    /**
     * ButterKnife.bind fills the annotated fields in the constructor through the generated binding
     * class. That class assigns them directly, so they cannot be private.
     */
    static class MsgTipViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_course)
        TextView mTvCourse;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_answer)
        TextView mTvAnswer;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.rl_item)
        LinearLayout mRlItem;

        public MsgTipViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
