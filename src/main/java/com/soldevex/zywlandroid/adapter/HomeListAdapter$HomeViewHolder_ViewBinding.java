/*
 * Binds the category title, the more link and the course grid of HomeListAdapter.HomeViewHolder by
 * view id, and nulls them in unbind.
 */
package com.soldevex.zywlandroid.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.commonlib.view.CommGridView;
import com.soldevex.zywlandroid.R;

public class HomeListAdapter$HomeViewHolder_ViewBinding implements Unbinder {
  private HomeListAdapter.HomeViewHolder holder;

  public HomeListAdapter$HomeViewHolder_ViewBinding(HomeListAdapter.HomeViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mTvCourseType = Utils.findRequiredViewAsType(source, R.id.tv_course_type, "field 'mTvCourseType'", TextView.class);
    holder.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    // The course grid is a CommGridView; the type check fails if the layout uses another class.
    holder.mRvCourse = Utils.findRequiredViewAsType(source, R.id.rv_courses, "field 'mRvCourse'", CommGridView.class);
  }

  @Override
  public void unbind() {
    HomeListAdapter.HomeViewHolder target = this.holder;
    // A repeated unbind throws, because the holder reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.mTvCourseType = null;
    target.mTvMore = null;
    target.mRvCourse = null;
  }
}
