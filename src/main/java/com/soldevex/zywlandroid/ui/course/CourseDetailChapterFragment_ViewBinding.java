/*
 * Binds the chapter fragment's recycler view and loading layout by id, and nulls both on unbind,
 * which can run only once per binding.
 */
package com.soldevex.zywlandroid.ui.course;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.view.CustomRecyclerView;

public class CourseDetailChapterFragment_ViewBinding implements Unbinder {
  private CourseDetailChapterFragment target;

  /**
   * Both ids are required in the fragment's inflated root; a missing or mistyped view makes the
   * bind fail.
   */
  public CourseDetailChapterFragment_ViewBinding(CourseDetailChapterFragment target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", CustomRecyclerView.class);
    target.mLoadinglayout = Utils.findRequiredViewAsType(source, R.id.loadinglayout, "field 'mLoadinglayout'", MainLoadingLayout.class);
  }

  @Override
  public void unbind() {
    CourseDetailChapterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.mLoadinglayout = null;
  }
}
