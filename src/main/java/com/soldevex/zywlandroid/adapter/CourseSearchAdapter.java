/*
 * Shows course search results under a header row that displays the number of results. Adapter
 * position 0 is the header, so every course row sits one position after its list index. Each
 * course row shows an image, title, price or a free label, and an attachment count. A tap opens
 * the course detail screen with the course id and the source string given at construction. An
 * empty or null list yields no rows at all, including no header.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class CourseSearchAdapter extends BaseRecyclerAdapter<CourseBean> implements View.OnClickListener {

    Context context;
    /**
     * Passed unchanged to the detail screen on every course tap.
     */
    private String source;
    public CourseSearchAdapter(Context context, List<CourseBean> courses,String source){
        this.context = context;
        this.items = courses;
        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 3 is the header type chosen by getItemViewType for position 0.
        if (viewType == 3) {
            // Inflated without a parent, so the root's XML layout_ attributes are not applied.
            View view = View.inflate(context, R.layout.search_course_header_item,null);
            holder = new SearchHeaderHolder(view);
        } else{

            View view = View.inflate(context, R.layout.course_item,null);
            holder = new TotalCourseHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TotalCourseHolder){
            TotalCourseHolder totalCourseHolder = (TotalCourseHolder) holder;
            // position 0 is the header, so items are shifted by one
            CourseBean course = items.get(position - 1);
            ImageLoader.loadImage(context, course.picUrl, totalCourseHolder.mIvCourse);
            // Stores the list index, not the adapter position, so onClick can index items
            // directly: adapter position 1 is stored as 0.
            totalCourseHolder.mRlCourseItem.setTag(position - 1);
            totalCourseHolder.mRlCourseItem.setOnClickListener(this);
            totalCourseHolder.mTvCourseTitle.setText(course.courseName);
            // A price of 0 shows the free label; anything else is formatted into the price string.
            String priceStr = course.price == 0 ? context.getString(R.string.free) : context.getString(R.string.price_str, course.price);
            totalCourseHolder.mTvCoursePrice.setText(priceStr);
            totalCourseHolder.mTvCourseAttachment.setText(context.getString(R.string.attach_str, course.courseWareCount));
        }else if(holder instanceof SearchHeaderHolder){
            ((SearchHeaderHolder)holder).totalCountView.setText(context.getString(R.string.search_total_x, items.size()));
        }
    }

    public boolean isHeaderPosition(int position){
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions other than 0 use the base adapter's type.
        return position == 0 ? 3 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, e.g. 5 courses give 6 rows; null or empty gives 0, so the
        // header is hidden too.
        return items == null || items.size() == 0 ? 0 : items.size() + 1;
    }

    @Override
    public void onClick(View view) {
        if(ClickFilter.isRapidClick()){return;}
        switch (view.getId()){
            case R.id.rl_course_item:
                // The tag was set in onBindViewHolder as position - 1.
                int position = (int) view.getTag();
                CourseBean course = items.get(position);
                CourseDetailActivity.start(context,course.id,source);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up its single view by id directly rather than through generated binding.
     */
    static class SearchHeaderHolder extends RecyclerView.ViewHolder {

        private TextView totalCountView;
        public SearchHeaderHolder(View view){
            super(view);
            totalCountView = (TextView) view.findViewById(R.id.tv_total_count);
        }
    }

    /**
     * Fields are filled by ButterKnife.bind through the generated binding class.
     */
    static class TotalCourseHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.rl_course_item)
        View mRlCourseItem;
        @BindView(R.id.iv_course)
        ImageView mIvCourse;
        @BindView(R.id.tv_course_title)
        TextView mTvCourseTitle;
        @BindView(R.id.tv_course_price)
        TextView mTvCoursePrice;
        @BindView(R.id.tv_course_attachment)
        TextView mTvCourseAttachment;

        public TotalCourseHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
