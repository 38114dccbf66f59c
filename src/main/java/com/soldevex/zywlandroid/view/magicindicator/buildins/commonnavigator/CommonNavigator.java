/*
 * Lays out one title view per adapter item in a horizontal row, with the adapter's indicator in a
 * full-size layer above it. init creates the two containers once and then refills them. It runs on
 * attach, on an adapter change after attach, and on every adapter notify. onLayout records each
 * title's bounds and hands them to the indicator. Page calls update the title states and move the
 * indicator. The selected index is kept even before the views exist, so the first build selects
 * it.
 */
package com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.soldevex.zywlandroid.view.magicindicator.abs.IPagerNavigator;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of titles (one per page) with an indicator drawn over it. Its views are built when it is
 * set on a MagicIndicator, so getTitleContainer() is null before that.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    /**
     * null until the first init, and most methods treat that as "not built yet".
     */
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    /** titles share the width equally */
    private boolean mAdjustMode;
    /**
     * The last selected page. init clamps it, and onLayout places the indicator by it.
     */
    private int mSelectedIndex;
    /**
     * Refilled on every layout. The indicator holds this same list.
     */
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A notify before attach also works, because init creates the containers when they are
            // missing.
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        // Removing the observer keeps the old adapter's notifies from rebuilding this strip.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Before attach nothing is built, and attach's init picks up the adapter.
        if (mTitleContainer != null) {
            init();
        }
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        // init adds only IPagerTitleView children, so the cast holds. A missing index gives null
        // from getChildAt.
        return mTitleContainer == null ? null : (IPagerTitleView) mTitleContainer.getChildAt(index);
    }

    private void init() {
        if (mTitleContainer == null) {
            mTitleContainer = new LinearLayout(getContext());
            mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
            mIndicatorContainer = new FrameLayout(getContext());
            addView(mTitleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(mIndicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Each rebuild starts empty. A null adapter leaves an empty strip with no indicator.
        mTitleContainer.removeAllViews();
        mIndicatorContainer.removeAllViews();
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            // A title that is not a View is skipped, and the child count is then below getCount.
            if (title instanceof View) {
                // In adjust mode, zero width with weight 1 splits the width equally. Otherwise
                // each title takes its own width.
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) title, lp);
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Clamping keeps a selection from a longer list in range: index 4 with a new count of 3
        // selects 2. An empty adapter leaves the index as it was.
        if (count > 0) {
            mSelectedIndex = Math.min(mSelectedIndex, count - 1);
            onPageSelected(mSelectedIndex);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            // Bounds are read after layout, once the titles have their positions.
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView measurable = (IMeasurablePagerTitleView) v;
                // Content offsets are in the title's own coordinates, so adding the title's left
                // and top moves them into the row's coordinates. Example: a title at left 100 with
                // content 20..80 gives 120..180.
                data.mContentLeft = data.mLeft + measurable.getContentLeft();
                data.mContentTop = data.mTop + measurable.getContentTop();
                data.mContentRight = data.mLeft + measurable.getContentRight();
                data.mContentBottom = data.mTop + measurable.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
            // With fresh positions, the indicator snaps to the selected title, so it is right
            // after any layout even without a scroll.
            mIndicator.onPageScrolled(mSelectedIndex, 0, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitleContainer == null) {
            return;
        }
        int count = mTitleContainer.getChildCount();
        // Only while moving between two existing pages, both titles get the same fraction.
        // Example: offset 0.3 gives the current title leave 0.3 and the next one enter 0.3, both
        // with leftToRight true.
        if (positionOffset > 0 && position + 1 < count) {
            getPagerTitleView(position).onLeave(position, count, positionOffset, true);
            getPagerTitleView(position + 1).onEnter(position + 1, count, positionOffset, true);
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The index is stored before the built check, so a selection made before attach, for
        // example by ViewPagerHelper.bind, is applied later by init.
        mSelectedIndex = position;
        if (mTitleContainer == null) {
            return;
        }
        int count = mTitleContainer.getChildCount();
        // Each title is told its state. A position past the end leaves every title deselected.
        for (int i = 0; i < count; i++) {
            if (i == position) {
                getPagerTitleView(i).onSelected(i, count);
            } else {
                getPagerTitleView(i).onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}
