/*
 * Shows the user's own questions in a RecyclerView and opens the question page when a row is
 * tapped. onCreateViewHolder inflates a row and binds its views through the holder.
 * onBindViewHolder fills the row from the bean at that position and puts the bean id on the row as
 * its tag. The single shared onClick reads that tag back to choose which question to open. The
 * context given to the constructor is used to format strings and to start the activity.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class MyIssueAdapter extends BaseRecyclerAdapter<MyIssueBean> implements View.OnClickListener {
    private Context context;

    public MyIssueAdapter(Context context, List<MyIssueBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, so RecyclerView can add it
        // itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_issue_item, parent, false);
        return new MsgTipViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MsgTipViewHolder holder = (MsgTipViewHolder) viewHolder;
        MyIssueBean bean = items.get(position);
        holder.mTvCourse.setText(context.getString(R.string.course_name_xx, bean.courseName));
        holder.mTvContent.setText(bean.question);
        // The time line combines the reply count, the like count and the ask time, which is
        // converted by DateUtils.convertDate using the two date patterns shown.
        holder.mTvTime.setText(context.getString(R.string.my_issue_time_x, bean.replyCount, bean.likeCount,
                DateUtils.convertDate(bean.askTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss")));
        // The answer view is hidden on every bind, so a recycled row never shows it in this list.
        holder.mTvAnswer.setVisibility(View.GONE);

        holder.mRlItem.setOnClickListener(this);
        // onClick casts this tag to String, so the bean id must be a String when it reaches the
        // click handler.
        holder.mRlItem.setTag(bean.id);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickFilter reports as too rapid are ignored, so a double tap does not open
        // the question page twice.
        if (!ClickFilter.isRapidClick()) {
            QuestionWebActivity.start2(context, (String) v.getTag(), true);
        }
    }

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

        public MsgTipViewHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }
    }
}
