/*
 * Connects the title, grid and next-button fields of HollandMiniActivity to views found by id
 * under a source view, and clears them on unbind.
 */
package com.soldevex.zywlandroid.ui.weil;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class HollandMiniActivity_ViewBinding implements Unbinder {
  private HollandMiniActivity target;

  /**
   * A missing id or a view of the wrong type makes findRequiredViewAsType fail, with the quoted
   * field name in its message.
   */
  public HollandMiniActivity_ViewBinding(HollandMiniActivity target, View source) {
    this.target = target;

    target.mTvTestTitle = Utils.findRequiredViewAsType(source, R.id.tv_test_title, "field 'mTvTestTitle'", TextView.class);
    target.mGvMini = Utils.findRequiredViewAsType(source, R.id.gv_mini, "field 'mGvMini'", GridView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException because target is cleared first; a successful call
   * nulls all three fields.
   */
  @Override
  public void unbind() {
    HollandMiniActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTestTitle = null;
    target.mGvMini = null;
    target.mTvNext = null;
  }
}
