/*
 * Binds MyOrderFragment's recycler view, loading layout and refresh layout from the fragment's
 * inflated view, and clears them again. The constructor requires each id to be present and casts
 * each view to its field type. unbind() nulls the target and the three fields, and any later call
 * throws.
 */
package com.soldevex.zywlandroid.ui.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;

public class MyOrderFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(), which is how a repeated unbind() is
     * detected.
     */
    private MyOrderFragment target;

    public MyOrderFragment_ViewBinding(MyOrderFragment myOrderFragment, View view) {
        this.target = myOrderFragment;
        myOrderFragment.mRecyclerview = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        myOrderFragment.mLoadinglayout = Utils.findRequiredViewAsType(view, R.id.loadinglayout, "field 'mLoadinglayout'", MainLoadingLayout.class);
        myOrderFragment.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MyOrderFragment myOrderFragment = this.target;
        if (myOrderFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the fields, so the fragment's onDestroyView can call unbind() only
            // once per binding.
            this.target = null;
            myOrderFragment.mRecyclerview = null;
            myOrderFragment.mLoadinglayout = null;
            myOrderFragment.mRefreshLayout = null;
        }
    }
}
