/*
 * Binds the five view fields of CourseSearchAdapter.TotalCourseHolder to views looked up by id in
 * the item view, and sets them all back to null in unbind.
 */
package com.soldevex.zywlandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class CourseSearchAdapter$TotalCourseHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows which holder to clear; null once cleared.
   */
  private CourseSearchAdapter.TotalCourseHolder holder;

  public CourseSearchAdapter$TotalCourseHolder_ViewBinding(
      CourseSearchAdapter.TotalCourseHolder holder, View source) {
    this.holder = holder;

    // findRequiredView fails if the id is absent, naming the field in the message; the typed
    // variants also check the view's class.
    holder.mRlCourseItem = Utils.findRequiredView(source, R.id.rl_course_item, "field 'mRlCourseItem'");
    holder.mIvCourse = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'mIvCourse'", ImageView.class);
    holder.mTvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'mTvCourseTitle'", TextView.class);
    holder.mTvCoursePrice = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'mTvCoursePrice'", TextView.class);
    holder.mTvCourseAttachment = Utils.findRequiredViewAsType(source, R.id.tv_course_attachment, "field 'mTvCourseAttachment'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseSearchAdapter.TotalCourseHolder target = this.holder;
    // A second unbind throws, because the first call nulls this reference before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.mRlCourseItem = null;
    target.mIvCourse = null;
    target.mTvCourseTitle = null;
    target.mTvCoursePrice = null;
    target.mTvCourseAttachment = null;
  }
}
