/*
 * Binds the answer list and loading layout of the answer sheet into the activity's fields and
 * clears them on unbind. Each lookup fails if the id is missing or the view has another type, and
 * a second unbind throws IllegalStateException.
 */
package com.soldevex.zywlandroid.ui.test;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;

public class AnswerSheetActivity_ViewBinding implements Unbinder {
  private AnswerSheetActivity target;

  public AnswerSheetActivity_ViewBinding(AnswerSheetActivity target, View source) {
    this.target = target;

    target.mRvAllAnswer = Utils.findRequiredViewAsType(source, R.id.rv_all_answer, "field 'mRvAllAnswer'", RecyclerView.class);
    target.mLoadinglayout = Utils.findRequiredViewAsType(source, R.id.loadinglayout, "field 'mLoadinglayout'", MainLoadingLayout.class);
  }

  @Override
  public void unbind() {
    AnswerSheetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvAllAnswer = null;
    target.mLoadinglayout = null;
  }
}
