/*
 * Binds the eight view fields of TotalCourseActivity from a source view and clears them again. The
 * constructor looks each view up by id and fails if one is missing or of the wrong type. unbind
 * sets every field to null and can run only once.
 */
package com.soldevex.zywlandroid.ui.course;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.view.DrawableTextView;

public class TotalCourseActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  private TotalCourseActivity target;

  public TotalCourseActivity_ViewBinding(TotalCourseActivity target, View source) {
    this.target = target;

    target.mTvFree = Utils.findRequiredViewAsType(source, R.id.tv_free, "field 'mTvFree'", TextView.class);
    target.mTvNewest = Utils.findRequiredViewAsType(source, R.id.tv_newest, "field 'mTvNewest'", TextView.class);
    target.mTvHotest = Utils.findRequiredViewAsType(source, R.id.tv_hotest, "field 'mTvHotest'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mLoadinglayout = Utils.findRequiredViewAsType(source, R.id.loadinglayout, "field 'mLoadinglayout'", MainLoadingLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", DrawableTextView.class);
    target.mRlSelect = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'mRlSelect'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TotalCourseActivity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so code that runs later must not use
    // them.
    target.mTvFree = null;
    target.mTvNewest = null;
    target.mTvHotest = null;
    target.mRecyclerview = null;
    target.mLoadinglayout = null;
    target.mRefreshLayout = null;
    target.mTvType = null;
    target.mRlSelect = null;
  }
}
