/*
 * Fills the five view fields of a SchoolIndexAdapter2.TotalCourseHolder (the clickable row
 * container, course image, title, price label and attachment label) from the row view, and nulls
 * them again on unbind. ButterKnife.bind in the holder's constructor looks this binding up and
 * runs it. Construction throws if any id is missing or has another type.
 */
package com.soldevex.zywlandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class SchoolIndexAdapter2$TotalCourseHolder_ViewBinding implements Unbinder {
  private SchoolIndexAdapter2.TotalCourseHolder target;

  public SchoolIndexAdapter2$TotalCourseHolder_ViewBinding(SchoolIndexAdapter2.TotalCourseHolder target, View source) {
    this.target = target;

    // mRlCourseItem is the container that SchoolIndexAdapter2 makes clickable; its id is the case
    // that onClick switches on.
    target.mRlCourseItem = Utils.findRequiredViewAsType(source, R.id.rl_course_item, "field 'mRlCourseItem'", RelativeLayout.class);
    target.mIvCourse = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'mIvCourse'", ImageView.class);
    target.mTvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'mTvCourseTitle'", TextView.class);
    target.mTvCoursePrice = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'mTvCoursePrice'", TextView.class);
    target.mTvCourseAttachment = Utils.findRequiredViewAsType(source, R.id.tv_course_attachment, "field 'mTvCourseAttachment'", TextView.class);
  }

  @Override
  public void unbind() {
    SchoolIndexAdapter2.TotalCourseHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind hit the null check above and
    // throw.
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.mRlCourseItem = null;
    target.mIvCourse = null;
    target.mTvCourseTitle = null;
    target.mTvCoursePrice = null;
    target.mTvCourseAttachment = null;
  }
}
