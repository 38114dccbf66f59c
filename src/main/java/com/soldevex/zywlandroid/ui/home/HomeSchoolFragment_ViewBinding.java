/*
 * Fills HomeSchoolFragment's three view fields by looking up their ids in the given root view,
 * failing if a view is missing or has the wrong type. unbind sets them back to null, and calling
 * unbind twice throws IllegalStateException.
 */
package com.soldevex.zywlandroid.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;

public class HomeSchoolFragment_ViewBinding implements Unbinder {

  private HomeSchoolFragment target;

  public HomeSchoolFragment_ViewBinding(HomeSchoolFragment target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'",
        RecyclerView.class);
    target.mLoadinglayout =
        Utils.findRequiredViewAsType(source, R.id.loadinglayout, "field 'mLoadinglayout'", MainLoadingLayout.class);
    target.mRefreshLayout =
        Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override public void unbind() {
    HomeSchoolFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind fails at the check above.
    this.target = null;

    target.mRecyclerview = null;
    target.mLoadinglayout = null;
    target.mRefreshLayout = null;
  }
}
