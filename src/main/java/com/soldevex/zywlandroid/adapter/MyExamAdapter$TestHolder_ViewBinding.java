/*
 * Binds the eight views of an exam row onto the holder's fields by id, from the month header and
 * timeline marker down to the score, and nulls them all in unbind. A missing id, or a typed view
 * of the wrong class, makes the lookup throw at bind time. The row layout and these fields must
 * therefore stay in step.
 */
package com.soldevex.zywlandroid.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.view.VerticalCircleLineView;

public class MyExamAdapter$TestHolder_ViewBinding implements Unbinder {
  private MyExamAdapter.TestHolder target;

  public MyExamAdapter$TestHolder_ViewBinding(MyExamAdapter.TestHolder target, View source) {
    this.target = target;

    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    target.mIvTabDate = Utils.findRequiredViewAsType(source, R.id.iv_tab_date, "field 'mIvTabDate'", VerticalCircleLineView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    // The click area is looked up as a plain View, so any view class is accepted there.
    target.mRlContentClick = Utils.findRequiredView(source, R.id.rl_content_click, "field 'mRlContentClick'");
    target.mTvTestName = Utils.findRequiredViewAsType(source, R.id.tv_test_name, "field 'mTvTestName'", TextView.class);
    target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mTvCourseName'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
  }

  @Override
  public void unbind() {
    MyExamAdapter.TestHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMonth = null;
    target.mIvTabDate = null;
    target.mTvDate = null;
    target.mRlContentClick = null;
    target.mTvTestName = null;
    target.mTvCourseName = null;
    target.mTvEndTime = null;
    target.mTvScore = null;
  }
}
