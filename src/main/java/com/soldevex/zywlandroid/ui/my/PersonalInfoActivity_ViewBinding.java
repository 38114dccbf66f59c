/*
 * Connects a PersonalInfoActivity to its inflated layout. The constructor looks up each avatar,
 * sign, nickname, gender, real-name, account, mobile and mail view by its resource id and stores
 * it in the activity's matching field; unbind later nulls the same fields. The binding holds the
 * target only between these two calls, so unbind may run once and a second call throws. Each
 * lookup passes a field description that the library puts in its error if the id is missing from
 * source or the view has another type.
 */
package com.soldevex.zywlandroid.ui.my;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.commonlib.view.roundimageview.CircleImageView;
import com.soldevex.zywlandroid.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private PersonalInfoActivity target;

  /**
   * source is the root view to search. Every listed id must exist in it; otherwise construction
   * stops at the first missing view and the fields after it are never assigned.
   */
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target, View source) {
    this.target = target;

    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mRlAvatar = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'mRlAvatar'", RelativeLayout.class);
    target.mTvSignValue = Utils.findRequiredViewAsType(source, R.id.tv_sign_value, "field 'mTvSignValue'", TextView.class);
    target.mRlSign = Utils.findRequiredViewAsType(source, R.id.rl_sign, "field 'mRlSign'", RelativeLayout.class);
    target.mTvNickNameValue = Utils.findRequiredViewAsType(source, R.id.tv_nick_name_value, "field 'mTvNickNameValue'", TextView.class);
    target.mRlNickName = Utils.findRequiredViewAsType(source, R.id.rl_nick_name, "field 'mRlNickName'", RelativeLayout.class);
    target.mTvGenderValue = Utils.findRequiredViewAsType(source, R.id.tv_gender_value, "field 'mTvGenderValue'", TextView.class);
    target.mRlGender = Utils.findRequiredViewAsType(source, R.id.rl_gender, "field 'mRlGender'", RelativeLayout.class);
    target.mTvRealNameValue = Utils.findRequiredViewAsType(source, R.id.tv_real_name_value, "field 'mTvRealNameValue'", TextView.class);
    target.mRlRealName = Utils.findRequiredViewAsType(source, R.id.rl_real_name, "field 'mRlRealName'", RelativeLayout.class);
    target.mTvAccountValue = Utils.findRequiredViewAsType(source, R.id.tv_account_value, "field 'mTvAccountValue'", TextView.class);
    target.mRlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'mRlAccount'", RelativeLayout.class);
    target.mTvBindMobileValue = Utils.findRequiredViewAsType(source, R.id.tv_bind_mobile_value, "field 'mTvBindMobileValue'", TextView.class);
    target.mRlBindMobile = Utils.findRequiredViewAsType(source, R.id.rl_bind_mobile, "field 'mRlBindMobile'", RelativeLayout.class);
    target.mTvBindMailValue = Utils.findRequiredViewAsType(source, R.id.tv_bind_mail_value, "field 'mTvBindMailValue'", TextView.class);
    target.mRlBindMail = Utils.findRequiredViewAsType(source, R.id.rl_bind_mail, "field 'mRlBindMail'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A second unbind finds target already null and fails at once instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding stops holding the activity; the remaining nulling
    // goes through the local copy.
    this.target = null;

    // Dropping each view reference lets the hierarchy be collected with the activity, so the
    // activity must not touch these fields after unbind.
    target.mIvAvatar = null;
    target.mRlAvatar = null;
    target.mTvSignValue = null;
    target.mRlSign = null;
    target.mTvNickNameValue = null;
    target.mRlNickName = null;
    target.mTvGenderValue = null;
    target.mRlGender = null;
    target.mTvRealNameValue = null;
    target.mRlRealName = null;
    target.mTvAccountValue = null;
    target.mRlAccount = null;
    target.mTvBindMobileValue = null;
    target.mRlBindMobile = null;
    target.mTvBindMailValue = null;
    target.mRlBindMail = null;
  }
}
