/*
 * Puts the three child views of a SchoolIndexAdapter.HomeViewHolder row (course type label, more
 * link and course grid) into the holder's fields, and clears them on unbind. Construction throws
 * if any id is absent from the source view, and unbind may run only once.
 */
package com.soldevex.zywlandroid.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.commonlib.view.CommGridView;
import com.soldevex.zywlandroid.R;

public class SchoolIndexAdapter$HomeViewHolder_ViewBinding implements Unbinder {
  private SchoolIndexAdapter.HomeViewHolder target;

  public SchoolIndexAdapter$HomeViewHolder_ViewBinding(SchoolIndexAdapter.HomeViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id in source and casts the result; the quoted field name
    // only feeds the error message when the view is missing or has another type.
    target.mTvCourseType = Utils.findRequiredViewAsType(source, R.id.tv_course_type, "field 'mTvCourseType'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    target.mRvCourse = Utils.findRequiredViewAsType(source, R.id.rv_courses, "field 'mRvCourse'", CommGridView.class);
  }

  @Override
  public void unbind() {
    SchoolIndexAdapter.HomeViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCourseType = null;
    target.mTvMore = null;
    target.mRvCourse = null;
  }
}
