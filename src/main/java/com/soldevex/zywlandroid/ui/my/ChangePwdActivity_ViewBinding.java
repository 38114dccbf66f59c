/*
 * Finds ChangePwdActivity's five views by id in the given root view: the three password fields,
 * the next button and the error tip. It assigns them to the activity's fields and sets them back
 * to null on unbind. unbind may run only once; after the target is cleared, any further call
 * throws IllegalStateException.
 */
package com.soldevex.zywlandroid.ui.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  public ChangePwdActivity_ViewBinding(ChangePwdActivity target, View source) {
    this.target = target;

    // Each lookup fails instead of assigning null when the id is missing or the view has another
    // class, and the quoted string names the field in the error.
    target.mEtPwdOld = Utils.findRequiredViewAsType(source, R.id.et_pwd_old, "field 'mEtPwdOld'", EditText.class);
    target.mEtPwdNew = Utils.findRequiredViewAsType(source, R.id.et_pwd_new, "field 'mEtPwdNew'", EditText.class);
    target.mEtPwdNewSecond = Utils.findRequiredViewAsType(source, R.id.et_pwd_new_second, "field 'mEtPwdNewSecond'", EditText.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    target.mTvErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'mTvErrorTip'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePwdActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the target reference first lets the null check above catch a second unbind.
    this.target = null;

    target.mEtPwdOld = null;
    target.mEtPwdNew = null;
    target.mEtPwdNewSecond = null;
    target.mTvNext = null;
    target.mTvErrorTip = null;
  }
}
