/*
 * Shows a flat list of courses below a header view. Position 0 is the header passed to
 * setHeaderView, and each later position p shows items.get(p - 1) with its image, title, price or
 * free label and attachment count. The items index is stored in each row container's tag; onClick
 * reads it back and opens that course's detail page with the source string given at construction.
 * isHeaderPosition exposes the same position-0 rule that getItemViewType uses.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.adapter.BaseRecyclerAdapter;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.view.CommGridView;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.CourseBean;
import com.soldevex.zywlandroid.support.ImageLoader;
import com.soldevex.zywlandroid.ui.course.CourseDetailActivity;

public class SchoolIndexAdapter2 extends BaseRecyclerAdapter<CourseBean> implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Used to inflate rows, format string resources and start the detail activity.
     */
    Context context;
    private RecyclerView.ViewHolder headerHolder;

    /**
     * Forwarded unchanged to CourseDetailActivity.start on every course tap.
     */
    private final String source;

    public SchoolIndexAdapter2(Context context,String source ) {
        this.context = context;
        this.source=source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The header type reuses the single holder made in setHeaderView, which stays null until
        // that method has been called.
        if (viewType == Integer.MIN_VALUE) {
            holder = this.headerHolder;
        }else {
            // With a null parent, the XML root's layout_ attributes are not turned into layout
            // params; RecyclerView gives the row default params when it adds it.
            View view = View.inflate(context, R.layout.course_item, null);
            holder = new TotalCourseHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only course rows are bound; the header keeps whatever content the caller put in it.
        if (position > 0 && holder instanceof TotalCourseHolder) {
            CourseBean course = items.get(position - 1);
            if (course != null) {
                TotalCourseHolder totalCourseHolder = (TotalCourseHolder) holder;
                ImageLoader.loadImage(context, course.picUrl, totalCourseHolder.mIvCourse);
                // Stores the items index, one less than the adapter position, for onClick to read
                // back.
                totalCourseHolder.mRlCourseItem.setTag(position - 1);
                totalCourseHolder.mRlCourseItem.setOnClickListener(this);

                totalCourseHolder.mTvCourseTitle.setText(course.courseName);
                totalCourseHolder.mTvCoursePrice.setVisibility(View.GONE);
                float price = course.price;
                //课程免费的情况下，显示 免费
                String priceStr = (price == 0) ? context.getString(R.string.free)
                        : context.getString(R.string.price_str, course.price);

                totalCourseHolder.mTvCoursePrice.setText(priceStr);
                // attach_str is filled with the course's courseWareCount.
                String attachment = context.getString(R.string.attach_str, course.courseWareCount);
                totalCourseHolder.mTvCourseAttachment.setText(attachment);
            }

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

    // Position 0 is the header (view type Integer.MIN_VALUE)
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? Integer.MIN_VALUE : super.getItemViewType(position);
    }

    /**
     * Matches getItemViewType: position 0, and no other position, is the header.
     */
    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    public void setHeaderView(View view) {
        this.headerHolder = new HeaderHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts the header too: null items give 1, and five courses give 6.
        return items == null ? 1 : items.size() + 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_course_item:
                if (!ClickFilter.isRapidClick()) {
                    // The tag already holds the items index, so no header offset is applied here.
                    int position = (int) v.getTag();
                    CourseBean course = items.get(position);
                    CourseDetailActivity.start(context, course.id,source);
                }
                break;
        }

    }

    static class HomeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_course_type)
        TextView mTvCourseType;
        @BindView(R.id.tv_more)
        TextView mTvMore;
        @BindView(R.id.rv_courses)
        CommGridView mRvCourse;

        protected HomeViewHolder() {
            super(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ClickFilter.isRapidClick()){
            CourseBean course = (CourseBean) parent.getAdapter().getItem(position);
            CourseDetailActivity.start(context, course.id,source);
        }
    }

    /**
     * Plain holder for the header view; it binds no fields.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
