/*
 * Paints dividers between RecyclerView items and reserves room for them. The divider starts as the
 * theme's listDivider drawable, and setDividerColor can replace it with a solid colour. For
 * vertical lists onDraw paints a bar under each child; for horizontal lists it paints one to the
 * right of each child. getItemOffsets insets every item except adapter position 0 on its leading
 * edge. Thickness comes only from dividerHeight, which starts at 0, so nothing shows until
 * setDividerHeight is called.
 */
package com.soldevex.commonlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Holds a single attribute, so obtainStyledAttributes returns the theme's listDivider at index
     * 0.
     */
    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

    private Drawable divider;
    private int orientation;
    /**
     * Thickness in pixels in both orientations, used both for drawing and for item offsets.
     */
    private int dividerHeight;
    /**
     * Added to the parent's horizontal padding for vertical-list bars; nothing in this class
     * assigns it, so it stays 0.
     */
    private int dividerPaddingLeft;
    private int dividerPaddingRight;

    public DividerItemDecoration(Context context) {
        this(context, LinearLayoutManager.VERTICAL);
    }

    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray array = context.obtainStyledAttributes(ATTRS);
        divider = array.getDrawable(0);
        array.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    public void setDividerColor(int dividerColor) {
        // Gives a solid colour only; the size still comes from the bounds set while drawing.
        divider = new ColorDrawable(dividerColor);
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Each bar spans the parent's width inside its padding, starts at the child's bottom plus its
     * bottom margin and is dividerHeight tall. For example, a child ending at 200 with margin 8
     * and height 2 gives a bar from 208 to 210.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft() + dividerPaddingLeft;
        final int right = parent.getWidth() - parent.getPaddingRight() - dividerPaddingRight;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Works like drawVertical turned sideways: each bar fills the height inside the padding and
     * starts at the child's right edge plus its right margin; no divider padding is added here.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 第一个组成员上分割线是否需要高度
        int isNeed = 0;
        // When parent.getChildAdapterPosition(view) returns 0 no leading gap is reserved. Every other item gets
        // dividerHeight.
        if (parent.getChildAdapterPosition(view) == 0) {
            isNeed = 0;
        } else {
            isNeed = dividerHeight;
        }

        // The gap goes on the top edge for vertical lists and on the left edge for horizontal
        // ones; the other edges stay 0.
        if (orientation == LinearLayoutManager.VERTICAL) {

            outRect.set(0, isNeed, 0, 0); // 设置偏移分隔线高高度
        } else {
            outRect.set(isNeed, 0, 0, 0);
        }
    }
}
