/*
 * Connects MyTestListFragment's seven @BindView fields to views in the inflated layout and later
 * clears them. The constructor fills every field at once. unbind nulls them and may run only once.
 */
package com.soldevex.zywlandroid.ui.test;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;

public class MyTestListFragment_ViewBinding implements Unbinder {
    private MyTestListFragment target;

    public MyTestListFragment_ViewBinding(MyTestListFragment target, View source) {
        this.target = target;

        // The required lookup fails with an error naming the field if the id is missing or the
        // view has another type.
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.mLoadinglayout = Utils.findRequiredViewAsType(source, R.id.loadinglayout, "field 'mLoadinglayout'", MainLoadingLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mTvTestUncomplete = Utils.findRequiredViewAsType(source, R.id.tv_test_uncomplete, "field 'mTvTestUncomplete'", TextView.class);
        // The two tab underlines are plain View fields, so they are looked up without a type cast.
        target.mTabTestUncomplete = Utils.findRequiredView(source, R.id.tab_test_uncomplete, "field 'mTabTestUncomplete'");
        target.mTvTestCompleted = Utils.findRequiredViewAsType(source, R.id.tv_test_completed, "field 'mTvTestCompleted'", TextView.class);
        target.mTabTestCompleted = Utils.findRequiredView(source, R.id.tab_test_completed, "field 'mTabTestCompleted'");
    }

    @Override
    public void unbind() {
        MyTestListFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerview = null;
        target.mLoadinglayout = null;
        target.mRefreshLayout = null;
        target.mTvTestUncomplete = null;
        target.mTabTestUncomplete = null;
        target.mTvTestCompleted = null;
        target.mTabTestCompleted = null;
    }
}
