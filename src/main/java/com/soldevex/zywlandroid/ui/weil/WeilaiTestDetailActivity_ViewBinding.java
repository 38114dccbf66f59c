/*
 * Wires the activity's six view fields. The constructor looks each id up in source and casts it,
 * throwing if one is missing, and unbind sets the fields back to null.
 */
package com.soldevex.zywlandroid.ui.weil;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.commonlib.view.TabViewPager;
import com.soldevex.zywlandroid.R;

public class WeilaiTestDetailActivity_ViewBinding implements Unbinder {
  private WeilaiTestDetailActivity target;

  public WeilaiTestDetailActivity_ViewBinding(WeilaiTestDetailActivity target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when the view is absent or of
    // the wrong type.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", TabViewPager.class);
    target.mTvPre = Utils.findRequiredViewAsType(source, R.id.tv_pre, "field 'mTvPre'", TextView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
  }

  @Override
  public void unbind() {
    WeilaiTestDetailActivity target = this.target;
    // A second unbind finds target already cleared and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mTvProgress = null;
    target.mProgressBar = null;
    target.mViewpager = null;
    target.mTvPre = null;
    target.mTvNext = null;
  }
}
