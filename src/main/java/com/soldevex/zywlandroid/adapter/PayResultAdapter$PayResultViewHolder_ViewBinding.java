/*
 * Fills the image field and four text fields of a PayResultAdapter.PayResultViewHolder from one
 * pay-result row view, and clears them again on unbind. Lookups run in field order, and the first
 * missing or mistyped id stops construction with an exception. unbind checks and nulls its stored
 * holder before touching the fields, so it succeeds only once.
 */
package com.soldevex.zywlandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class PayResultAdapter$PayResultViewHolder_ViewBinding implements Unbinder {
  private PayResultAdapter.PayResultViewHolder target;

  public PayResultAdapter$PayResultViewHolder_ViewBinding(PayResultAdapter.PayResultViewHolder target, View source) {
    this.target = target;

    // mIvCourse is checked against ImageView.class, and the other four fields against
    // TextView.class.
    target.mIvCourse = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'mIvCourse'", ImageView.class);
    target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mTvCourseName'", TextView.class);
    target.mTvOrg = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'mTvOrg'", TextView.class);
    target.mTvCourseClass = Utils.findRequiredViewAsType(source, R.id.tv_course_class, "field 'mTvCourseClass'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    PayResultAdapter.PayResultViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCourse = null;
    target.mTvCourseName = null;
    target.mTvOrg = null;
    target.mTvCourseClass = null;
    target.mTvPrice = null;
  }
}
