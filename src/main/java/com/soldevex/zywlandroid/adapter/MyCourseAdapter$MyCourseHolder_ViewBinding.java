/*
 * Looks up the nine views of a course row by id, assigns them to the holder's fields, and clears
 * all nine again in unbind. Each lookup throws when the id is absent from the row layout. Typed
 * lookups also throw when the view is not of the field's class, so the layout and the field types
 * must change together. The binding keeps the holder in target until unbind.
 */
package com.soldevex.zywlandroid.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.view.PercentProgressPiechart;
import com.soldevex.zywlandroid.view.RoundBgTextView;

public class MyCourseAdapter$MyCourseHolder_ViewBinding implements Unbinder {
  private MyCourseAdapter.MyCourseHolder target;

  public MyCourseAdapter$MyCourseHolder_ViewBinding(MyCourseAdapter.MyCourseHolder target,
      View source) {
    this.target = target;

    // The clickable row is fetched as a plain View with no class check, which matches its
    // View-typed field.
    target.mRlMyCourseItem = Utils.findRequiredView(source, R.id.rl_my_course_item, "field 'mRlMyCourseItem'");
    target.mIvCourse = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'mIvCourse'", ImageView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    target.mFlImg = Utils.findRequiredViewAsType(source, R.id.fl_img, "field 'mFlImg'", FrameLayout.class);
    target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mTvCourseName'", TextView.class);
    target.mTvCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'mTvCourseTime'", TextView.class);
    target.mTvLimitTip = Utils.findRequiredViewAsType(source, R.id.tv_limit_tip, "field 'mTvLimitTip'", TextView.class);
    target.mPieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'mPieChart'", PercentProgressPiechart.class);
    target.mTvCourseStart = Utils.findRequiredViewAsType(source, R.id.tv_course_start, "field 'mTvCourseStart'", RoundBgTextView.class);
  }

  @Override
  public void unbind() {
    MyCourseAdapter.MyCourseHolder target = this.target;
    // target also serves as the bound flag: once it is nulled, a repeated unbind throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlMyCourseItem = null;
    target.mIvCourse = null;
    target.mTvLabel = null;
    target.mFlImg = null;
    target.mTvCourseName = null;
    target.mTvCourseTime = null;
    target.mTvLimitTip = null;
    target.mPieChart = null;
    target.mTvCourseStart = null;
  }
}
