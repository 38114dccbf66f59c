/*
 * Fills TestFragment's four bound view fields from the inflated root and clears them again in
 * unbind. The constructor throws when a required id is missing or holds another view class, and
 * unbind throws IllegalStateException if called a second time.
 */
package com.soldevex.zywlandroid.ui.test;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.commonlib.view.TabViewPager;
import com.soldevex.zywlandroid.R;

public class TestFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows which fragment to clear; null marks the bindings as already released.
   */
  private TestFragment target;

  public TestFragment_ViewBinding(TestFragment target, View source) {
    this.target = target;

    target.mRbPractice = Utils.findRequiredViewAsType(source, R.id.rb_practice, "field 'mRbPractice'", RadioButton.class);
    target.mRbExam = Utils.findRequiredViewAsType(source, R.id.rb_exam, "field 'mRbExam'", RadioButton.class);
    target.mRgTest = Utils.findRequiredViewAsType(source, R.id.rg_test, "field 'mRgTest'", RadioGroup.class);
    target.mVpTest = Utils.findRequiredViewAsType(source, R.id.vp_test, "field 'mVpTest'", TabViewPager.class);
  }

  @Override
  public void unbind() {
    TestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbPractice = null;
    target.mRbExam = null;
    target.mRgTest = null;
    target.mVpTest = null;
  }
}
