/*
 * Connects CourseSearchActivity's six view fields to its layout. The constructor finds each
 * required view by id under source and assigns it to the target. unbind drops the target reference
 * and sets every field back to null. Each lookup throws IllegalStateException, naming the field in
 * the message, if the id is missing or the view has another type.
 */
package com.soldevex.zywlandroid.ui.course;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.commonlib.view.DrawClickableEditText;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;

public class CourseSearchActivity_ViewBinding implements Unbinder {
  private CourseSearchActivity target;

  public CourseSearchActivity_ViewBinding(CourseSearchActivity target, View source) {
    this.target = target;

    // For an activity, ButterKnife passes the window's decor view as source, so these ids are
    // searched across the whole content set by setContentView.
    target.mTvToolbarRight = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_right, "field 'mTvToolbarRight'", TextView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", DrawClickableEditText.class);
    target.mRlCommonToolbar = Utils.findRequiredViewAsType(source, R.id.rl_common_toolbar, "field 'mRlCommonToolbar'", RelativeLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mLoadinglayout = Utils.findRequiredViewAsType(source, R.id.loadinglayout, "field 'mLoadinglayout'", MainLoadingLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CourseSearchActivity target = this.target;
    // Guards against a second unbind after the fields have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvToolbarRight = null;
    target.mEtSearch = null;
    target.mRlCommonToolbar = null;
    target.mRecyclerview = null;
    target.mLoadinglayout = null;
    target.mRefreshLayout = null;
  }
}
