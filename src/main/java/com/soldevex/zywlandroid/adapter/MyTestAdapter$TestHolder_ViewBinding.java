/*
 * Looks up the eight views of one MyTestAdapter.TestHolder row by id, assigns them to its fields,
 * and clears them on unbind. Construction fails at the first id the layout lacks. unbind nulls its
 * stored holder before clearing the fields, so calling it a second time throws
 * IllegalStateException.
 */
package com.soldevex.zywlandroid.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.view.VerticalCircleLineView;

public class MyTestAdapter$TestHolder_ViewBinding implements Unbinder {
  private MyTestAdapter.TestHolder target;

  public MyTestAdapter$TestHolder_ViewBinding(MyTestAdapter.TestHolder target, View source) {
    this.target = target;

    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    target.mIvTabDate = Utils.findRequiredViewAsType(source, R.id.iv_tab_date, "field 'mIvTabDate'", VerticalCircleLineView.class);
    // This field uses the untyped lookup because the holder declares it as a plain View, so any
    // view type in the layout fits.
    target.mRlContentClick = Utils.findRequiredView(source, R.id.rl_content_click, "field 'mRlContentClick'");
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvTestName = Utils.findRequiredViewAsType(source, R.id.tv_test_name, "field 'mTvTestName'", TextView.class);
    target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mTvCourseName'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
  }

  @Override
  public void unbind() {
    MyTestAdapter.TestHolder target = this.target;
    // The guard relies on this.target being set to null right after it, which makes unbind work
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMonth = null;
    target.mIvTabDate = null;
    target.mRlContentClick = null;
    target.mTvDate = null;
    target.mTvTestName = null;
    target.mTvCourseName = null;
    target.mTvEndTime = null;
    target.mTvScore = null;
  }
}
