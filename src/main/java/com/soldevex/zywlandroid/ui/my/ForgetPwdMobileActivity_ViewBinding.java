/*
 * Binds the six views that ForgetPwdMobileActivity uses into its package-visible fields by id, and
 * clears them again on unbind.
 */
package com.soldevex.zywlandroid.ui.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class ForgetPwdMobileActivity_ViewBinding implements Unbinder {
  private ForgetPwdMobileActivity target;

  public ForgetPwdMobileActivity_ViewBinding(ForgetPwdMobileActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing from the layout
    // or the view has another type, naming the quoted field in the message.
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    target.mTvSendCode = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'mTvSendCode'", TextView.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    target.mIvPwdShow = Utils.findRequiredViewAsType(source, R.id.iv_pwd_show, "field 'mIvPwdShow'", ImageView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgetPwdMobileActivity target = this.target;
    // A second unbind fails here, because the first call sets target to null before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtCode = null;
    target.mTvSendCode = null;
    target.mEtPwd = null;
    target.mIvPwdShow = null;
    target.mTvNext = null;
    target.mTvTip = null;
  }
}
