/*
 * Binds MyOrderActivity's indicator and view pager fields from its layout, and clears them in
 * unbind(). Each lookup requires the view to exist and casts it to the field's type. A second
 * unbind() throws, because the target is nulled on the first call.
 */
package com.soldevex.zywlandroid.ui.order;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.view.magicindicator.MagicIndicator;

public class MyOrderActivity_ViewBinding implements Unbinder {
    private MyOrderActivity target;

    public MyOrderActivity_ViewBinding(MyOrderActivity myOrderActivity, View view) {
        this.target = myOrderActivity;
        myOrderActivity.mIndicatorOrder = Utils.findRequiredViewAsType(view, R.id.indicator_order, "field 'mIndicatorOrder'", MagicIndicator.class);
        myOrderActivity.mVpOrder = Utils.findRequiredViewAsType(view, R.id.vp_order, "field 'mVpOrder'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MyOrderActivity myOrderActivity = this.target;
        if (myOrderActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is nulled first, so a repeat call reaches the exception above.
            this.target = null;
            myOrderActivity.mIndicatorOrder = null;
            myOrderActivity.mVpOrder = null;
        }
    }
}
