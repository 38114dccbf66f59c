/*
 * Puts the three child views of a SchoolIndexAdapter2.HomeViewHolder (course type label, more link
 * and course grid) into the holder's fields, and clears them again on unbind. Construction throws
 * if any id is missing from the source view, and unbind may run only once.
 */
package com.soldevex.zywlandroid.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.commonlib.view.CommGridView;
import com.soldevex.zywlandroid.R;

public class SchoolIndexAdapter2$HomeViewHolder_ViewBinding implements Unbinder {
  private SchoolIndexAdapter2.HomeViewHolder target;

  public SchoolIndexAdapter2$HomeViewHolder_ViewBinding(SchoolIndexAdapter2.HomeViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the id under source and casts it; the quoted field name appears
    // only in the exception raised when the view is missing or has the wrong type.
    target.mTvCourseType = Utils.findRequiredViewAsType(source, R.id.tv_course_type, "field 'mTvCourseType'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    target.mRvCourse = Utils.findRequiredViewAsType(source, R.id.rv_courses, "field 'mRvCourse'", CommGridView.class);
  }

  @Override
  public void unbind() {
    SchoolIndexAdapter2.HomeViewHolder target = this.target;
    // Because target is cleared right after this check, a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCourseType = null;
    target.mTvMore = null;
    target.mRvCourse = null;
  }
}
