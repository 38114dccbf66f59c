/*
 * Binds the list and pay button of the payment result screen into the activity's fields and clears
 * them on unbind. The constructor fails if either id is missing or the view has another type, and
 * a second unbind throws IllegalStateException.
 */
package com.soldevex.zywlandroid.ui.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  public PayResultActivity_ViewBinding(PayResultActivity target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerivew, "field 'mRecyclerview'", RecyclerView.class);
    target.mTvPayBtn = Utils.findRequiredViewAsType(source, R.id.tv_pay_btn, "field 'mTvPayBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    PayResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.mTvPayBtn = null;
  }
}
