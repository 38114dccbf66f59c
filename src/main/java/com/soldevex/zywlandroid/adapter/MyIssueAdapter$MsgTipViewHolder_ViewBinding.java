/*
 * Binds the views of one question-list row to the holder's fields, and clears them again. The
 * constructor looks up each view by id in the inflated row and casts it to the field's type,
 * failing if a view is missing. unbind nulls every field and can run only once per binding.
 */
package com.soldevex.zywlandroid.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class MyIssueAdapter$MsgTipViewHolder_ViewBinding implements Unbinder {
  private MyIssueAdapter.MsgTipViewHolder target;

  public MyIssueAdapter$MsgTipViewHolder_ViewBinding(MyIssueAdapter.MsgTipViewHolder target,
      View source) {
    this.target = target;

    target.mTvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'mTvCourse'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'mTvAnswer'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mRlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'mRlItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyIssueAdapter.MsgTipViewHolder target = this.target;
    // After the first unbind the target is null, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCourse = null;
    target.mTvContent = null;
    target.mTvAnswer = null;
    target.mTvTime = null;
    target.mRlItem = null;
  }
}
