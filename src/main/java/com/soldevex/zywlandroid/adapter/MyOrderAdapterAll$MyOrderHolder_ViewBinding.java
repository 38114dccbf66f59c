/*
 * Binds the views of one order row to the holder's fields, and clears them again. The constructor
 * finds each required view by id in the row and casts it. This includes the embedded CommListView
 * that lists the order's courses. A missing id fails at bind time.
 */
package com.soldevex.zywlandroid.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.commonlib.view.CommListView;
import com.soldevex.zywlandroid.R;

public class MyOrderAdapterAll$MyOrderHolder_ViewBinding implements Unbinder {
  private MyOrderAdapterAll.MyOrderHolder target;

  public MyOrderAdapterAll$MyOrderHolder_ViewBinding(MyOrderAdapterAll.MyOrderHolder target,
      View source) {
    this.target = target;

    target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mTvOrderTime'", TextView.class);
    // The course list is bound as a CommListView; the adapter later sets its item adapter and
    // click listener on it.
    target.mLvOrder = Utils.findRequiredViewAsType(source, R.id.lv_order, "field 'mLvOrder'", CommListView.class);
    target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTvOrderNo'", TextView.class);
    target.mTvTatalPrice = Utils.findRequiredViewAsType(source, R.id.tv_tatal_price, "field 'mTvTatalPrice'", TextView.class);
    target.mTvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'mTvOrderStatus'", TextView.class);
    target.mTvOrderGoPay = Utils.findRequiredViewAsType(source, R.id.tv_order_go_pay, "field 'mTvOrderGoPay'", TextView.class);
    target.mTvOrderCancel = Utils.findRequiredViewAsType(source, R.id.tv_order_cancel, "field 'mTvOrderCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    MyOrderAdapterAll.MyOrderHolder target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOrderTime = null;
    target.mLvOrder = null;
    target.mTvOrderNo = null;
    target.mTvTatalPrice = null;
    target.mTvOrderStatus = null;
    target.mTvOrderGoPay = null;
    target.mTvOrderCancel = null;
  }
}
