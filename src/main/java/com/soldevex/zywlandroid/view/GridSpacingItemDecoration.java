/*
 * Takes the column from GridLayoutManager's span index, not from position modulo span count, so
 * cells after a full-width item still get their true column. Full-row items and views without grid
 * layout params get no offsets.
 */
package com.soldevex.zywlandroid.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：按GridLayoutManager的列序号计算，占满整行的项（如列表头）不加间距
 */
public class GridSpacingItemDecoration extends GridSpacingDecoration2 {

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        super(spanCount, horizontalSpacing, verticalSpacing, includeEdge);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // A span size that covers the whole row marks an item such as a header.
        if (params.getSpanSize() >= spanCount) {
            return;
        }
        setColumnOffsets(outRect, params.getSpanIndex());
    }
}
