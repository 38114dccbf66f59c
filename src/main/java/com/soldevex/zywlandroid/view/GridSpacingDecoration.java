/*
 * Spaces the cells of a grid list so the gap between columns is split among the cells, with extra
 * margins outside the first and last columns. Every row gets spacing below it and the first row
 * gets spacing above it. With hasHeader, adapter position 0 gets no offsets.
 */
package com.soldevex.zywlandroid.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：列间距、行间距，以及网格左右两侧的边距；hasHeader时位置0是列表头，不加间距
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int leftEdge;
    private int rightEdge;
    private boolean hasHeader;

    public GridSpacingDecoration(int spanCount, int horizontalSpacing, int verticalSpacing,
                                 int leftEdge, int rightEdge, boolean hasHeader) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.leftEdge = leftEdge;
        this.rightEdge = rightEdge;
        this.hasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With a header, positions shift down by one so the first grid cell is column 0. The
        // header, and any view with no adapter position (-1), keeps zero offsets.
        int position = parent.getChildAdapterPosition(view) - (hasHeader ? 1 : 0);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Example: spanCount 3 and spacing 30 give column 0 left 0 and right 20, column 1 left 10
        // and right 10, and column 2 left 20 and right 0. Each inner gap adds up to 30, and every
        // cell loses 20 of its width.
        outRect.left = column * horizontalSpacing / spanCount;
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        if (column == 0) {
            outRect.left += leftEdge;
        }
        if (column == spanCount - 1) {
            outRect.right += rightEdge;
        }
        if (position < spanCount) {
            outRect.top = verticalSpacing;
        }
        outRect.bottom = verticalSpacing;
    }
}
