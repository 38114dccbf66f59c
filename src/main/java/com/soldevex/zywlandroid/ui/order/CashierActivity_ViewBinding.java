/*
 * Fills the seven view fields of a CashierActivity from views looked up by id in source, and
 * unbind sets them back to null.
 */
package com.soldevex.zywlandroid.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class CashierActivity_ViewBinding implements Unbinder {
  private CashierActivity target;

  public CashierActivity_ViewBinding(CashierActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name is used in that error.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mIvCheckAli = Utils.findRequiredViewAsType(source, R.id.iv_check_ali, "field 'mIvCheckAli'", ImageView.class);
    target.mRlAlipay = Utils.findRequiredViewAsType(source, R.id.rl_alipay, "field 'mRlAlipay'", RelativeLayout.class);
    target.mIvCheckWx = Utils.findRequiredViewAsType(source, R.id.iv_check_wx, "field 'mIvCheckWx'", ImageView.class);
    target.mRlWxpay = Utils.findRequiredViewAsType(source, R.id.rl_wxpay, "field 'mRlWxpay'", RelativeLayout.class);
    target.mTvPayBtn = Utils.findRequiredViewAsType(source, R.id.tv_pay_btn, "field 'mTvPayBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    CashierActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even a partial unbind counts as done.
    this.target = null;

    target.mTvContent = null;
    target.mTvPrice = null;
    target.mIvCheckAli = null;
    target.mRlAlipay = null;
    target.mIvCheckWx = null;
    target.mRlWxpay = null;
    target.mTvPayBtn = null;
  }
}
