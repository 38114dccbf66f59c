/*
 * Connects the three text views of a PayResultAdapter.FootViewHolder footer to their ids in the
 * inflated view and releases them on unbind. A missing id or a view of another type makes
 * construction throw. Calling unbind twice throws, because the first call clears the holder
 * reference.
 */
package com.soldevex.zywlandroid.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class PayResultAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private PayResultAdapter.FootViewHolder target;

  public PayResultAdapter$FootViewHolder_ViewBinding(PayResultAdapter.FootViewHolder target, View source) {
    this.target = target;

    target.mTvActualPay = Utils.findRequiredViewAsType(source, R.id.tv_actual_pay, "field 'mTvActualPay'", TextView.class);
    target.mTvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'mTvOrderStatus'", TextView.class);
    target.mTvGoOrder = Utils.findRequiredViewAsType(source, R.id.tv_go_order, "field 'mTvGoOrder'", TextView.class);
  }

  @Override
  public void unbind() {
    PayResultAdapter.FootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvActualPay = null;
    target.mTvOrderStatus = null;
    target.mTvGoOrder = null;
  }
}
