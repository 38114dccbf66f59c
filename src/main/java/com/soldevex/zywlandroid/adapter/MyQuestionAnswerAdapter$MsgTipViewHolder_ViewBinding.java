/*
 * Binds the five view fields of a MyQuestionAnswerAdapter.MsgTipViewHolder to the views of one
 * inflated item and clears them again on unbind. The constructor looks up each id under the source
 * view and casts it to the field's type. unbind drops its stored holder before clearing the
 * fields, so a second call fails instead of repeating.
 */
package com.soldevex.zywlandroid.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class MyQuestionAnswerAdapter$MsgTipViewHolder_ViewBinding implements Unbinder {
  private MyQuestionAnswerAdapter.MsgTipViewHolder target;

  public MyQuestionAnswerAdapter$MsgTipViewHolder_ViewBinding(MyQuestionAnswerAdapter.MsgTipViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws when the layout lacks the id or the view has another type. The
    // quoted field name is used in that error message.
    target.mTvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'mTvCourse'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'mTvAnswer'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mRlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'mRlItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyQuestionAnswerAdapter.MsgTipViewHolder target = this.target;
    // The null check is what turns a repeated unbind into an IllegalStateException, because the
    // reference is cleared on the line below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCourse = null;
    target.mTvContent = null;
    target.mTvAnswer = null;
    target.mTvTime = null;
    target.mRlItem = null;
  }
}
