/*
 * Connects MineFragment's layout to its fields. The constructor looks up each required view by id
 * in the source view, casts it and stores it on the target fragment. It also attaches debounced
 * click listeners so that taps on the login text, the avatar and the login-status text all call
 * target.onLogin. unbind undoes this by nulling every bound field and detaching those three
 * listeners, and it may be called only once per binding.
 */
package com.soldevex.zywlandroid.ui.my;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldevex.commonlib.view.roundimageview.CircleImageView;
import com.soldevex.zywlandroid.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks the bindings as already cleared.
   */
  private MineFragment target;

  /**
   * Kept only so unbind can detach the click listeners set on these three views.
   */
  private View loginView;
  private View avatarView;
  private View loginStatusView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field if tv_login is absent, so a
    // layout without it fails here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'onLogin'");
    target.mTvLogin = Utils.castView(view, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    loginView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first one is handled,
    // so a quick double tap calls onLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogin(v);
      }
    });
    // The avatar routes to the same onLogin handler as the login text, and the clicked view is
    // passed through as v.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onLogin'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogin(v);
      }
    });
    // These views get fields only, with no listeners, so unbind has nothing to detach for them.
    target.mRlQuestion = Utils.findRequiredViewAsType(source, R.id.rl_question, "field 'mRlQuestion'", RelativeLayout.class);
    target.mRlMsg = Utils.findRequiredViewAsType(source, R.id.rl_msg, "field 'mRlMsg'", RelativeLayout.class);
    target.mRlFeedback = Utils.findRequiredViewAsType(source, R.id.rl_feedback, "field 'mRlFeedback'", RelativeLayout.class);
    target.mRlAbout = Utils.findRequiredViewAsType(source, R.id.rl_about, "field 'mRlAbout'", RelativeLayout.class);
    target.mRlSetting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'mRlSetting'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_login_status, "field 'mTvLoginStatus' and method 'onLogin'");
    target.mTvLoginStatus = Utils.castView(view, R.id.tv_login_status, "field 'mTvLoginStatus'", TextView.class);
    loginStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogin(v);
      }
    });
    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    target.mTvMsgNum = Utils.findRequiredViewAsType(source, R.id.tv_msg_num, "field 'mTvMsgNum'", TextView.class);
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'mTvOrderNum'", TextView.class);
    target.mRlOrder = Utils.findRequiredViewAsType(source, R.id.rl_order, "field 'mRlOrder'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLogin = null;
    target.mIvAvatar = null;
    target.mRlQuestion = null;
    target.mRlMsg = null;
    target.mRlFeedback = null;
    target.mRlAbout = null;
    target.mRlSetting = null;
    target.mTvLoginStatus = null;
    target.mTvEdit = null;
    target.mTvMsgNum = null;
    target.mTvOrderNum = null;
    target.mRlOrder = null;

    // Clearing the listeners drops the anonymous classes' references to the fragment, so these
    // views no longer keep it reachable.
    loginView.setOnClickListener(null);
    loginView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    loginStatusView.setOnClickListener(null);
    loginStatusView = null;
  }
}
