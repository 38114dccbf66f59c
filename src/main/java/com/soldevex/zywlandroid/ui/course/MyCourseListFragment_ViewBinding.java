/*
 * Connects MyCourseListFragment's recycler, loading layout and refresh layout to the inflated
 * view. The subclasses that only set courseType reuse it, because ButterKnife looks for binding
 * classes up the superclass chain.
 */
package com.soldevex.zywlandroid.ui.course;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;

public class MyCourseListFragment_ViewBinding implements Unbinder {
  private MyCourseListFragment target;

  public MyCourseListFragment_ViewBinding(MyCourseListFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field, if the id is absent from the
    // fragment's layout.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mLoadinglayout = Utils.findRequiredViewAsType(source, R.id.loadinglayout, "field 'mLoadinglayout'", MainLoadingLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyCourseListFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.mLoadinglayout = null;
    target.mRefreshLayout = null;
  }
}
