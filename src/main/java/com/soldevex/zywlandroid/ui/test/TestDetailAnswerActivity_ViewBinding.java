/*
 * Binds the same eight layout ids as TestDetailActivity's binding, here into
 * TestDetailAnswerActivity's fields. The constructor assigns each found view and throws if a
 * required one is absent or mistyped. unbind nulls the fields and the target, so a second call
 * throws IllegalStateException.
 */
package com.soldevex.zywlandroid.ui.test;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class TestDetailAnswerActivity_ViewBinding implements Unbinder {
  private TestDetailAnswerActivity target;

  public TestDetailAnswerActivity_ViewBinding(TestDetailAnswerActivity target, View source) {
    this.target = target;

    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvRemainTime = Utils.findRequiredViewAsType(source, R.id.tv_remain_time, "field 'mTvRemainTime'", TextView.class);
    target.mVpTest = Utils.findRequiredViewAsType(source, R.id.vp_test, "field 'mVpTest'", ViewPager.class);
    target.mNextSubject = Utils.findRequiredViewAsType(source, R.id.next_subject, "field 'mNextSubject'", TextView.class);
    target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'mTvAnswer'", TextView.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    // The divider is fetched without a type check because its field is a plain View.
    target.mDividerTestAnswer = Utils.findRequiredView(source, R.id.divider_test_answer, "field 'mDividerTestAnswer'");
    target.mFfCountTime = Utils.findRequiredViewAsType(source, R.id.ff_count_time, "field 'mFfCountTime'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TestDetailAnswerActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields are nulled, which is what makes any later unbind
    // call fail fast.
    this.target = null;

    target.mTvNumber = null;
    target.mTvRemainTime = null;
    target.mVpTest = null;
    target.mNextSubject = null;
    target.mTvAnswer = null;
    target.mTvSubmit = null;
    target.mDividerTestAnswer = null;
    target.mFfCountTime = null;
  }
}
