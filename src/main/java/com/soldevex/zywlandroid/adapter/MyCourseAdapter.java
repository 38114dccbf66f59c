/*
 * Renders course rows, each showing a picture, name, study period, a school label and a progress
 * state chosen by status, and opens CourseDetailActivity on tap. Items come from the inherited
 * items list. onBindViewHolder stores each row's position as its tag, and onClick turns that tag
 * back into the item. Clicks pass through ClickFilter first, so taps that come too quickly are
 * dropped.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.adapter.BaseRecyclerAdapter;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.DateUtils;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.MyCourseBean;
import com.soldevex.zywlandroid.support.ImageLoader;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.ui.course.CourseDetailActivity;
import com.soldevex.zywlandroid.view.PercentProgressPiechart;
import com.soldevex.zywlandroid.view.RoundBgTextView;

import java.util.List;

public class MyCourseAdapter extends BaseRecyclerAdapter<MyCourseBean> implements View.OnClickListener {
    Context context;
    String orgCode;

    public MyCourseAdapter(Context context, List<MyCourseBean> items, String orgCode) {
        this.context = context;
        this.items = items;
        this.orgCode = orgCode;
    }

    @Override
    public MyCourseAdapter.MyCourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.my_course_item, null);
        MyCourseAdapter.MyCourseHolder holder = new MyCourseAdapter.MyCourseHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyCourseBean item = items.get(position);
        MyCourseHolder holder = (MyCourseHolder) viewHolder;
        ImageLoader.loadImage(context, item.picUrl, holder.mIvCourse);
        holder.mTvCourseName.setText(item.courseName);
        // Only when both times are empty is the open-ended text shown. Otherwise each time is
        // reformatted from yyyy-MM-dd HH:mm:ss to yyyy.MM.dd, and the two are joined by a dash.
        if (TextUtils.isEmpty(item.startTime) && TextUtils.isEmpty(item.endTime)) {
            holder.mTvCourseTime.setText(R.string.infinite);
        } else {
            holder.mTvCourseTime.setText(DateUtils.convertDate(item.startTime, "yyyy.MM.dd", "yyyy-MM-dd HH:mm:ss") +
                    "-" + DateUtils.convertDate(item.endTime, "yyyy.MM.dd", "yyyy-MM-dd HH:mm:ss"));
        }
        // Visibility is set in both branches because holders are recycled and would otherwise keep
        // the previous row's label.
        if (item.isThisSchool) {
            holder.mTvLabel.setVisibility(View.VISIBLE);
        } else {
            holder.mTvLabel.setVisibility(View.GONE);
        }
        // Each status branch sets the tip, the pie chart and the button together. A status other
        // than 0, 1 or 2 changes none of them, so those views keep whatever the holder showed
        // before.
        if (item.status == 0) { //距离课程开始还有
            holder.mTvLimitTip.setVisibility(View.VISIBLE);
            holder.mPieChart.setVisibility(View.GONE);
            // The button shows the days count formatted from rangeDays, in the theme's pressed and
            // normal colours.
            holder.mTvCourseStart.setText(context.getString(R.string.days_x, item.rangeDays));
            holder.mTvCourseStart.setVisibility(View.VISIBLE);
            holder.mTvCourseStart.setBgColors(context.getResources().getColor(R.color.theme_color_press),
                    context.getResources().getColor(R.color.theme_color));
        } else if (item.status == 2) {//课程结束的展示询成绩
            holder.mTvLimitTip.setVisibility(View.GONE);
            // Ended courses show the completion rate in the red colour. The button's text and
            // colours are still set, although the button stays hidden.
            holder.mPieChart.setVisibility(View.VISIBLE);
            holder.mPieChart.setPercentAndColor(item.completionRate, context.getResources().getColor(R.color.red_ff62));
            holder.mTvCourseStart.setVisibility(View.GONE);
            holder.mTvCourseStart.setText(R.string.look_score);
            holder.mTvCourseStart.setBgColors(context.getResources().getColor(R.color.red_ff62_t85),
                    context.getResources().getColor(R.color.red_ff62));
        } else if (item.status == 1) {//课程进行中
            holder.mTvLimitTip.setVisibility(View.GONE);
            holder.mPieChart.setVisibility(View.VISIBLE);
            // In-progress courses use the same pie chart, drawn in the theme colour.
            holder.mPieChart.setPercentAndColor(item.completionRate, context.getResources().getColor(R.color.theme_color));
            holder.mTvCourseStart.setVisibility(View.GONE);
            holder.mTvCourseStart.setText(R.string.start_course);
            holder.mTvCourseStart.setBgColors(context.getResources().getColor(R.color.theme_color_press),
                    context.getResources().getColor(R.color.theme_color));
        }
        holder.mRlMyCourseItem.setOnClickListener(this);
        // onClick uses this position tag to find the item, so the tag is refreshed on every bind.
        holder.mRlMyCourseItem.setTag(position);
    }

    @Override
    public void onClick(View v) {
        if (ClickFilter.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_my_course_item:
                int tag = (int) v.getTag();
                MyCourseBean item = items.get(tag);
                // The organisation code sent on comes from the logged-in user in UserSession, not
                // from this adapter's orgCode field.
                CourseDetailActivity.start(context, item.id, UserSession.getInstance(context).getUser().orgCode);
                break;
        }
    }


    /**
     * Holds one row's views, which ButterKnife binds in the constructor.
     */
    static class MyCourseHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_my_course_item)
        View mRlMyCourseItem;
        @BindView(R.id.iv_course)
        ImageView mIvCourse;//学习记录图片
        @BindView(R.id.tv_label)
        TextView mTvLabel;  //标签
        @BindView(R.id.fl_img)
        FrameLayout mFlImg;
        @BindView(R.id.tv_course_name)
        TextView mTvCourseName; //标题
        @BindView(R.id.tv_course_time)
        TextView mTvCourseTime;
        @BindView(R.id.tv_limit_tip)
        TextView mTvLimitTip;   //限制时间提示
        @BindView(R.id.pieChart)
        PercentProgressPiechart mPieChart; //扇形图
        @BindView(R.id.tv_course_start)
        RoundBgTextView mTvCourseStart; //课程开始按钮

        public MyCourseHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
