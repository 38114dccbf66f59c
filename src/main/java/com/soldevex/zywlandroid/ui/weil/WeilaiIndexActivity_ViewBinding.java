/*
 * Connects WeilaiIndexActivity's pager and page indicator fields to their views by id and fails if
 * either view is missing. unbind sets both fields back to null, and a second unbind throws because
 * the target is cleared first.
 */
package com.soldevex.zywlandroid.ui.weil;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.view.CirclePageIndicator;

public class WeilaiIndexActivity_ViewBinding implements Unbinder {
  private WeilaiIndexActivity target;

  public WeilaiIndexActivity_ViewBinding(WeilaiIndexActivity target, View source) {
    this.target = target;

    target.mVpWl = Utils.findRequiredViewAsType(source, R.id.vp_wl, "field 'mVpWl'", ViewPager.class);
    target.mIndicatorWl = Utils.findRequiredViewAsType(source, R.id.indicator_wl, "field 'mIndicatorWl'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    WeilaiIndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpWl = null;
    target.mIndicatorWl = null;
  }
}
