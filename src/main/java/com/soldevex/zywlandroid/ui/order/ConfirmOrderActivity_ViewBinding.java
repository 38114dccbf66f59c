/*
 * Binds the views of a ConfirmOrderActivity layout to the activity's fields, and clears them
 * again. The constructor looks up each id under the given root view and writes it into the
 * matching field. unbind() then nulls the target and every field, and throws if it is called a
 * second time.
 */
package com.soldevex.zywlandroid.ui.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.commonlib.view.CommListView;
import com.soldevex.zywlandroid.R;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity so unbind() can reach its fields; null here means the bindings were
     * already cleared.
     */
    private ConfirmOrderActivity target;

    /**
     * Each required lookup fails if the id is missing from the view tree, and the quoted field
     * name is used in that error message; the AsType variants also cast the found view to the
     * given class.
     */
    public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity confirmOrderActivity, View view) {
        this.target = confirmOrderActivity;
        confirmOrderActivity.mEtName = Utils.findRequiredViewAsType(view, R.id.et_name, "field 'mEtName'", TextView.class);
        confirmOrderActivity.mTvMobile = Utils.findRequiredViewAsType(view, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
        confirmOrderActivity.mTvMobileChange = Utils.findRequiredViewAsType(view, R.id.tv_mobile_change, "field 'mTvMobileChange'", TextView.class);
        confirmOrderActivity.mLvOrder = Utils.findRequiredViewAsType(view, R.id.lv_order, "field 'mLvOrder'", CommListView.class);
        confirmOrderActivity.mTvPriceTotal = Utils.findRequiredViewAsType(view, R.id.tv_price_total, "field 'mTvPriceTotal'", TextView.class);
        confirmOrderActivity.mIvSubmitOrder = Utils.findRequiredViewAsType(view, R.id.iv_submit_order, "field 'mIvSubmitOrder'", TextView.class);
        // Bound as a plain View with no cast, unlike the other fields.
        confirmOrderActivity.mLlMobile = Utils.findRequiredView(view, R.id.ll_mobile, "field 'mLlMobile'");
        confirmOrderActivity.mLlName = Utils.findRequiredViewAsType(view, R.id.ll_name, "field 'mLlName'", LinearLayout.class);
        confirmOrderActivity.mTvNameChange = Utils.findRequiredViewAsType(view, R.id.tv_name_change, "field 'mTvNameChange'", TextView.class);
    }

    @Override
    public void unbind() {
        ConfirmOrderActivity confirmOrderActivity = this.target;
        if (confirmOrderActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared first, so a later unbind() finds null and throws instead of
            // clearing twice.
            this.target = null;
            confirmOrderActivity.mEtName = null;
            confirmOrderActivity.mTvMobile = null;
            confirmOrderActivity.mTvMobileChange = null;
            confirmOrderActivity.mLvOrder = null;
            confirmOrderActivity.mTvPriceTotal = null;
            confirmOrderActivity.mIvSubmitOrder = null;
            confirmOrderActivity.mLlMobile = null;
            confirmOrderActivity.mLlName = null;
            confirmOrderActivity.mTvNameChange = null;
        }
    }
}
