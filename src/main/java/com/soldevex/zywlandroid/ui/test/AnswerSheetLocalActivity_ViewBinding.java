/*
 * Binds the answer list, loading layout and submit button of the local answer sheet into the
 * activity's fields, and sets them back to null on unbind. Each lookup fails when the id is absent
 * or the view has another type. unbind drops the target reference, so a second call throws
 * IllegalStateException.
 */
package com.soldevex.zywlandroid.ui.test;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;

public class AnswerSheetLocalActivity_ViewBinding implements Unbinder {
  private AnswerSheetLocalActivity target;

  public AnswerSheetLocalActivity_ViewBinding(AnswerSheetLocalActivity target, View source) {
    this.target = target;

    target.mRvAllAnswer = Utils.findRequiredViewAsType(source, R.id.rv_all_answer, "field 'mRvAllAnswer'", RecyclerView.class);
    target.mLoadinglayout = Utils.findRequiredViewAsType(source, R.id.loadinglayout, "field 'mLoadinglayout'", MainLoadingLayout.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    AnswerSheetLocalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvAllAnswer = null;
    target.mLoadinglayout = null;
    target.mTvSubmit = null;
  }
}
