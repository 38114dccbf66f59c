/*
 * Finds the four views of the organization-selection screen inside a root view and stores them in
 * the activity's fields. unbind clears those fields again.
 */
package com.soldevex.zywlandroid.ui.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class RegisterOrgSelectAcitvity_ViewBinding implements Unbinder {
  private RegisterOrgSelectAcitvity target;

  /**
   * Each lookup is required, and the quoted field description names the field in the error raised
   * when that id is absent or has another view type.
   */
  public RegisterOrgSelectAcitvity_ViewBinding(RegisterOrgSelectAcitvity target, View source) {
    this.target = target;

    target.mRecyclerivew = Utils.findRequiredViewAsType(source, R.id.recyclerivew, "field 'mRecyclerivew'", RecyclerView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    target.mTvGoLogin = Utils.findRequiredViewAsType(source, R.id.tv_go_login, "field 'mTvGoLogin'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterOrgSelectAcitvity target = this.target;
    // Clearing target first means a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerivew = null;
    target.mEtSearch = null;
    target.mTvNext = null;
    target.mTvGoLogin = null;
  }
}
