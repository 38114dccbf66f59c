/*
 * Grid spacing for a list with no header, where the column is the adapter position modulo the span
 * count. setColumnOffsets holds the split, so a subclass can pass a column found another way. With
 * includeEdge, the outer edges get the full spacing as well.
 */
package com.soldevex.zywlandroid.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 无列表头的网格间距：列序号为位置对列数取余，首行在includeEdge时加上边距
 */
public class GridSpacingDecoration2 extends RecyclerView.ItemDecoration {
    protected int spanCount;
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean includeEdge;

    public GridSpacingDecoration2(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // -1 means the view has no adapter position, and its offsets are left untouched.
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        setColumnOffsets(outRect, column);
        // Every row gets spacing below, so only the first row needs spacing above to make the top
        // edge match the gaps between rows.
        if (includeEdge && position < spanCount) {
            outRect.top = verticalSpacing;
        }
    }

    /** Left and right spacing of a column, and the spacing below the row. */
    protected void setColumnOffsets(Rect outRect, int column) {
        if (includeEdge) {
            // Example: spanCount 3 and spacing 30 give column 0 left 30 and right 10, column 1
            // left 20 and right 20, and column 2 left 10 and right 30. Both outer edges get 30,
            // and each inner gap is 10+20=30.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
        } else {
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        }
        outRect.bottom = verticalSpacing;
    }
}
