/*
 * Builds the home screen list: position 0 is a header view supplied by the caller, and each later
 * position is a course category taken from items. A category row shows its name, a more link that
 * opens the full course list for that category, and a grid of its courses whose taps open course
 * detail. Rows of view type 3 show a horizontal meeting list instead. setHeaderView must be called
 * before the list creates the header row, because onCreateViewHolder returns the stored holder for
 * the header type. The source string given at construction is forwarded to every screen opened
 * from here.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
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

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends BaseRecyclerAdapter<CourseTypeBean>  implements View.OnClickListener
        ,AdapterView.OnItemClickListener {
    Context context;
    /**
     * One holder wrapping the header view, returned each time the header type is requested.
     */
    private RecyclerView.ViewHolder headerHolder;
    private final String source;

    public HomeListAdapter(Context context,String source){
        this.context = context;
        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Integer.MIN_VALUE is the header type that getItemViewType assigns to position 0.
        if (viewType == Integer.MIN_VALUE) {
            holder = headerHolder;
        }else if(viewType == 3){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_meet_item, parent, false);
            holder = new MeetingHolder(view);
        } else{

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_course_item, parent, false);
            holder = new HomeViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // position 0 is the header view set via setHeaderView
        if(position > 0){
            if(holder instanceof HomeViewHolder){
                HomeViewHolder homeViewHolder = (HomeViewHolder) holder;
                // Categories start at adapter position 1, so position 3 reads items[2].
                CourseTypeBean course = items.get(position - 1);
                // A null category leaves the row's existing contents untouched.
                if(course == null) return;
                homeViewHolder.mTvCourseType.setText(items.get(position-1).typeName);
                homeViewHolder.mTvMore.setOnClickListener(this);
                // Stores the category index for openTotalCourses.
                homeViewHolder.mTvMore.setTag(position - 1);
                List<CourseBean> courseList = items.get(position - 1).courses;
                // A new grid adapter is made on every bind from the category's own course list.
                CourseAdapter adapter = new CourseAdapter(context,courseList);
                homeViewHolder.mRvCourse.setAdapter(adapter);
                // This adapter receives grid taps and reads the course back from the grid's
                // adapter.
                homeViewHolder.mRvCourse.setOnItemClickListener(this);
            }
            if(holder instanceof MeetingHolder){
                MeetingHolder meetingHolder = (MeetingHolder) holder;
                // The meeting list gets a horizontal layout manager and a new adapter each time
                // the row is bound.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                meetingHolder.meetingList.setLayoutManager(linearLayoutManager);
                HomeMeetingAdapter homeMeetingAdapter = new HomeMeetingAdapter(context,new ArrayList<>());
                meetingHolder.meetingList.setAdapter(homeMeetingAdapter);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions after 0 use the base adapter's type, which selects a category or meeting row.
        return position == 0 ? Integer.MIN_VALUE : super.getItemViewType(position);
    }

    public void setHeaderView(View view){
        headerHolder = new HomeHeaderHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts the header even without data: null items give 1, and 4 categories give 5.
        return items == null ? 1 : items.size() + 1;
    }

    @Override
    public void onClick(View view) {
        if(ClickFilter.isRapidClick()){
            return;
        }
        switch (view.getId()){
            case R.id.tv_more:
                // The tag holds the category index set during binding.
                openTotalCourses((int)view.getTag());
                break;
            default:
                break;
        }
    }


    private void openTotalCourses(int position) {

        CourseTypeBean courseType = items.get(position);
        TotalCourseActivity.start(context,courseType.id,courseType.typeName,source);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        if(ClickFilter.isRapidClick()){
            return;
        }
        // The clicked grid item is read from the grid's own adapter and cast to CourseBean.
        CourseBean course = (CourseBean) adapterView.getAdapter().getItem(i);
        CourseDetailActivity.start(context,course.id,source);
    }

    static class MeetingHolder extends RecyclerView.ViewHolder{
        RecyclerView meetingList;
        public MeetingHolder(View view){
            super(view);
            meetingList = (RecyclerView)view.findViewById(R.id.rv_meeting);
        }
    }

    static class HomeViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_course_type)
        TextView mTvCourseType;
        @BindView(R.id.tv_more)
        TextView mTvMore;
        @BindView(R.id.rv_courses)
        CommGridView mRvCourse;

        public HomeViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Only wraps the external header view; it has no fields to bind.
     */
    static class HomeHeaderHolder extends RecyclerView.ViewHolder{

        public HomeHeaderHolder(View view){
            super(view);
        }
    }
}
