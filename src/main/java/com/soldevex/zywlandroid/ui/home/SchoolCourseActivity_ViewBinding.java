/*
 * Looks up the recycler list, the loading layout and the refresh layout inside the given root view
 * and assigns them to a SchoolCourseActivity's fields, then clears those fields again on unbind.
 * The constructor must run before unbind, and unbind works once only, because a second call finds
 * the target already cleared and throws.
 */
package com.soldevex.zywlandroid.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;

public class SchoolCourseActivity_ViewBinding implements Unbinder {
  private SchoolCourseActivity target;

  public SchoolCourseActivity_ViewBinding(SchoolCourseActivity target, View source) {
    this.target = target;

    // Each lookup fails rather than assigning null when the id is absent or the view isn't of the
    // given class, and the quoted text names the field in that error.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mLoadinglayout = Utils.findRequiredViewAsType(source, R.id.loadinglayout, "field 'mLoadinglayout'", MainLoadingLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SchoolCourseActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target before the fields is what makes a repeated unbind hit the guard above.
    this.target = null;

    target.mRecyclerview = null;
    target.mLoadinglayout = null;
    target.mRefreshLayout = null;
  }
}
