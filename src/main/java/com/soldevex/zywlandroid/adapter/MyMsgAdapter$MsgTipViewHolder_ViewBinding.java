/*
 * Binds the views of one message-list row to the holder's fields, and clears them again. The row
 * container and the unread marker are looked up as plain Views, and the three text fields are cast
 * to TextView. A missing id fails at bind time. unbind nulls every field and throws if it is
 * called a second time.
 */
package com.soldevex.zywlandroid.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class MyMsgAdapter$MsgTipViewHolder_ViewBinding implements Unbinder {
  private MyMsgAdapter.MsgTipViewHolder target;

  public MyMsgAdapter$MsgTipViewHolder_ViewBinding(MyMsgAdapter.MsgTipViewHolder target,
      View source) {
    this.target = target;

    target.mRlItem = Utils.findRequiredView(source, R.id.rl_item, "field 'mRlItem'");
    target.mIndicatorUnread = Utils.findRequiredView(source, R.id.indicator_unread, "field 'mIndicatorUnread'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    MyMsgAdapter.MsgTipViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a repeated unbind fails at the null check.
    this.target = null;

    target.mRlItem = null;
    target.mIndicatorUnread = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvTime = null;
  }
}
