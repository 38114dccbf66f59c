/*
 * Fills RegisterMobileFragment's eight view fields, including the organisation logo, from the
 * fragment's inflated view, and nulls them on unbind. The fragment binds in onCreateView and
 * unbinds in onDestroyView, so bindClickListeners and the account text watcher depend on these
 * fields being set first. After unbind the binding holds no fragment, and a second unbind throws.
 */
package com.soldevex.zywlandroid.ui.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class RegisterMobileFragment_ViewBinding implements Unbinder {
  private RegisterMobileFragment target;

  public RegisterMobileFragment_ViewBinding(RegisterMobileFragment target, View source) {
    this.target = target;

    // Each id must exist in source with the requested type; otherwise construction fails with an
    // error naming the field.
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    target.mTvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'mTvRegister'", TextView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    target.mTvSendCode = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'mTvSendCode'", TextView.class);
    target.mIvPwdShow = Utils.findRequiredViewAsType(source, R.id.iv_pwd_show, "field 'mIvPwdShow'", ImageView.class);
    // Bound last, so if any earlier id is missing, construction stops before this field is set.
    target.mIvOrgLogo = Utils.findRequiredViewAsType(source, R.id.iv_org_logo, "field 'mIvOrgLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    RegisterMobileFragment target = this.target;
    // target is null only when unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAccount = null;
    target.mEtPwd = null;
    target.mEtCode = null;
    target.mTvRegister = null;
    target.mTvLogin = null;
    target.mTvSendCode = null;
    target.mIvPwdShow = null;
    target.mIvOrgLogo = null;
  }
}
