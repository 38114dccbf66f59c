/*
 * Drives a RecyclerView in which position 0 shows a header view supplied by the caller and every
 * later position shows one course type, with its name, a more link and a grid of its courses.
 * Adapter positions are shifted by one against items, so position p reads items.get(p - 1). The
 * same shifted index is stored as the more link's tag and read back by onClick to open the full
 * course list for that type. Taps on a grid cell open the course detail page. setHeaderView must
 * be called before the list first asks for position 0, or onCreateViewHolder returns a null
 * holder.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.adapter.BaseRecyclerAdapter;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.view.CommGridView;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.CourseBean;
import com.soldevex.zywlandroid.bean.CourseTypeBean;
import com.soldevex.zywlandroid.ui.course.CourseDetailActivity;
import com.soldevex.zywlandroid.ui.course.TotalCourseActivity;

import java.util.List;

public class SchoolIndexAdapter extends BaseRecyclerAdapter<CourseTypeBean> implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Used to start activities in onClick and onItemClick and handed to each CourseAdapter.
     */
    Context context;
    private RecyclerView.ViewHolder headerHolder;
    /**
     * Forwarded unchanged to the course list and course detail screens when either is opened.
     */
    private String source;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mHolder;
        // Integer.MIN_VALUE is the header type from getItemViewType. That type reuses the header
        // holder built by setHeaderView instead of inflating a row.
        if (viewType == Integer.MIN_VALUE) {
            mHolder = headerHolder;
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_course_item, parent, false);
            mHolder = new HomeViewHolder(view);
        }
        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0, or any holder that is not a HomeViewHolder, is the header, which has nothing
        // to bind.
        if (position > 0 && holder instanceof HomeViewHolder) {
            CourseTypeBean courseType = items.get(position - 1);
            if (courseType != null) {
                HomeViewHolder homeViewHolder = (HomeViewHolder) holder;
                homeViewHolder.mTvCourseType.setText(courseType.typeName);
                // One listener serves every row, and the tag tells onClick which course type was
                // tapped; for example, adapter position 3 stores 2, its index in items.
                homeViewHolder.mTvMore.setOnClickListener(this);
                homeViewHolder.mTvMore.setTag(position - 1);

                List<CourseBean> courses = courseType.courses;
                // A fresh CourseAdapter is built on each bind, so a recycled row shows the courses
                // of its new type and not those of the type it showed before.
                CourseAdapter courseAdapter = new CourseAdapter(context, courses);
                homeViewHolder.mRvCourse.setAdapter(courseAdapter);
                // The grid reports a position inside its own CourseAdapter, which onItemClick
                // resolves through parent.getAdapter().
                homeViewHolder.mRvCourse.setOnItemClickListener(this);

            }
        }

    }

    // Position 0 is the header (view type Integer.MIN_VALUE)
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? Integer.MIN_VALUE : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header, so a null or empty list still shows the header: null gives
        // 1, and three types give 4.
        return items == null ? 1 : items.size() + 1;
    }

    public void setHeaderView(View view) {
        // Wraps the view in an anonymous subclass because ViewHolder is abstract;
        // onCreateViewHolder hands out this same instance for the header type.
        this.headerHolder = new RecyclerView.ViewHolder(view) {};
    }


    static class HomeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_course_type)
        TextView mTvCourseType;
        @BindView(R.id.tv_more)
        TextView mTvMore;
        @BindView(R.id.rv_courses)
        CommGridView mRvCourse;

        public HomeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                // Navigation happens only when ClickFilter.isRapidClick returns false.
                if (!ClickFilter.isRapidClick()) {
                    // The tag holds the items index set in onBindViewHolder, not the adapter
                    // position, so no offset is subtracted here.
                    int position = (int) v.getTag();
                    openCourseList(position);
                }
                break;
        }
    }

    private void openCourseList(int position) {
        CourseTypeBean courseType = items.get(position);
        TotalCourseActivity.start(context, courseType.id, courseType.typeName,source);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ClickFilter.isRapidClick()){
            // parent is the CommGridView of the tapped row, so its adapter is that row's
            // CourseAdapter and position indexes that type's course list.
            CourseBean course = (CourseBean) parent.getAdapter().getItem(position);
            CourseDetailActivity.start(context, course.id,source);
        }
    }
}
