/*
 * ButterKnife view binding for ForgetPwdEmailActivity. The constructor finds six views by id in
 * the given root view, checks each against its expected widget type and stores it in the matching
 * activity field. unbind sets those fields back to null. ButterKnife uses the quoted field names
 * in the error it raises when a required view is missing.
 */
package com.soldevex.zywlandroid.ui.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class ForgetPwdEmailActivity_ViewBinding implements Unbinder {
  private ForgetPwdEmailActivity target;

  public ForgetPwdEmailActivity_ViewBinding(ForgetPwdEmailActivity target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'mTvSure'", TextView.class);
    target.mTvSendAgain = Utils.findRequiredViewAsType(source, R.id.tv_send_again, "field 'mTvSendAgain'", TextView.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    target.mIvPwdShow = Utils.findRequiredViewAsType(source, R.id.iv_pwd_show, "field 'mIvPwdShow'", ImageView.class);
  }

  @Override
  public void unbind() {
    ForgetPwdEmailActivity target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mTvSure = null;
    target.mTvSendAgain = null;
    target.mEtCode = null;
    target.mEtPwd = null;
    target.mIvPwdShow = null;
  }
}
