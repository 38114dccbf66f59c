/*
 * Finds the eight views of the settings screen inside a root view and assigns them to
 * SettingActivity's fields, and unbind sets them back to null. hideAccountItems and
 * showAccountItems depend on this pairing: mRlChangePwd and mRlLoginOut are always set and cleared
 * together here, so a null check on one covers both.
 */
package com.soldevex.zywlandroid.ui.my;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each lookup is required, and the quoted field description names the field in the error raised
   * when that id is missing or is not the expected view type.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.mRlChangePwd = Utils.findRequiredViewAsType(source, R.id.rl_change_pwd, "field 'mRlChangePwd'", RelativeLayout.class);
    target.mRlAllow2g = Utils.findRequiredViewAsType(source, R.id.rl_allow_2g, "field 'mRlAllow2g'", RelativeLayout.class);
    target.mRlCleanCache = Utils.findRequiredViewAsType(source, R.id.rl_clean_cache, "field 'mRlCleanCache'", RelativeLayout.class);
    target.mRlUpdate = Utils.findRequiredViewAsType(source, R.id.rl_update, "field 'mRlUpdate'", RelativeLayout.class);
    target.mRlLoginOut = Utils.findRequiredViewAsType(source, R.id.rl_login_out, "field 'mRlLoginOut'", RelativeLayout.class);
    target.mTvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'mTvCache'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mCheckboxWifi = Utils.findRequiredViewAsType(source, R.id.checkbox_wifi, "field 'mCheckboxWifi'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // target is cleared before the fields, so calling unbind a second time throws
    // IllegalStateException rather than repeating the work on a detached activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlChangePwd = null;
    target.mRlAllow2g = null;
    target.mRlCleanCache = null;
    target.mRlUpdate = null;
    target.mRlLoginOut = null;
    target.mTvCache = null;
    target.mTvVersion = null;
    target.mCheckboxWifi = null;
  }
}
