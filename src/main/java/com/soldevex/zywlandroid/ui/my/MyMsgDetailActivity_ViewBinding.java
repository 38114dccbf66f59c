/*
 * Looks up MyMsgDetailActivity's title, content and time TextViews by id and assigns them to its
 * fields, and unbind nulls them again. A missing or mistyped view throws at bind time, and a
 * second unbind throws because target is already null.
 */
package com.soldevex.zywlandroid.ui.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class MyMsgDetailActivity_ViewBinding implements Unbinder {
  private MyMsgDetailActivity target;

  public MyMsgDetailActivity_ViewBinding(MyMsgDetailActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    MyMsgDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvTime = null;
  }
}
