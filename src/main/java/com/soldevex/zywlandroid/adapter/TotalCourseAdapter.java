/*
 * Shows a plain course list with no header, so adapter positions equal indexes in items.
 * onCreateViewHolder delegates to createHolder, which always inflates course_item.
 * onBindViewHolder fills the image, title, price or free label and attachment count, and stores
 * the position in the row container's tag. onClick reads that tag back and opens the course's
 * detail page with the source string given to the constructor.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.adapter.BaseRecyclerAdapter;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.CourseBean;
import com.soldevex.zywlandroid.support.ImageLoader;
import com.soldevex.zywlandroid.ui.course.CourseDetailActivity;

import java.util.List;

public class TotalCourseAdapter extends BaseRecyclerAdapter<CourseBean> implements View.OnClickListener {

    /**
     * Used to inflate rows, format string resources and start the detail activity.
     */
    Context context;
    private String source;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TotalCourseAdapter(Context context, List<CourseBean> courses,String source) {
        this.context = context;
        // The caller's list becomes items directly, so later edits to that list are what this
        // adapter displays.
        this.items = courses;
        this.source=source;
    }

    public TotalCourseHolder createHolder(ViewGroup parent, int viewType) {
        // With a null parent, the XML root's layout_ attributes are not applied; RecyclerView
        // gives the row default layout params when it adds it.
        View view = View.inflate(context, R.layout.course_item, null);
        return new TotalCourseHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // No header offset: the position indexes items directly.
        CourseBean course = items.get(position);
        if (course != null) {
            TotalCourseHolder totalCourseHolder = (TotalCourseHolder) holder;

            ImageLoader.loadImage(context, course.picUrl, totalCourseHolder.mIvCourse);
            // The tag carries the items index so that the single shared listener can tell rows
            // apart.
            totalCourseHolder.mRlCourseItem.setTag(position);
            totalCourseHolder.mRlCourseItem.setOnClickListener(this);

            totalCourseHolder.mTvCourseTitle.setText(course.courseName);
            // Only an exact 0 selects the free label; any other price, such as 0.01, is formatted
            // through price_str.
            float price = course.price;
            //课程免费的情况下，显示 免费
            String priceStr = (price == 0) ? context.getString(R.string.free)
                    : context.getString(R.string.price_str, course.price);

            totalCourseHolder.mTvCoursePrice.setText(priceStr);
            String attachment = context.getString(R.string.attach_str, course.courseWareCount);
            totalCourseHolder.mTvCourseAttachment.setText(attachment);
        }
    }

    static class TotalCourseHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_course_item)
        RelativeLayout mRlCourseItem;
        @BindView(R.id.iv_course)
        ImageView mIvCourse;
        @BindView(R.id.tv_course_title)
        TextView mTvCourseTitle;
        @BindView(R.id.tv_course_price)
        TextView mTvCoursePrice;
        @BindView(R.id.tv_course_attachment)
        TextView mTvCourseAttachment;

        public TotalCourseHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // The rapid-click check wraps the whole switch, so a filtered tap does nothing, whichever
        // view sent it.
        if (!ClickFilter.isRapidClick()){
            switch (v.getId()) {
                case R.id.rl_course_item:
                    int position = (int) v.getTag();
                    CourseBean course = items.get(position);
                    CourseDetailActivity.start(context, course.id,source);
                    break;
            }
        }

    }
}
