/*
 * Draws one filled bar along the bottom of the strip and slides it between title bounds.
 * CommonNavigator passes it the title positions after each layout. Each scroll call recomputes the
 * bar's rectangle and redraws. Selection and scroll-state calls are ignored, because the scroll
 * calls alone place the bar.
 */
package com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * A line at the bottom of the strip under the selected title, sliding with the pager.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** the line spans the whole title */
    public static final int MODE_MATCH_EDGE = 0;
    /** the line spans the title's text */
    public static final int MODE_WRAP_CONTENT = 1;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private List<PositionData> mPositionDataList;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        // The default height is 3dp, kept as a float without rounding.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    /** the first colour is used */
    public void setColors(Integer... colors) {
        // Extra colours are ignored, and with none the paint keeps its current colour.
        if (colors != null && colors.length > 0) {
            mPaint.setColor(colors[0]);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the rectangle as last computed. Before the first scroll call it is all zeros and
        // shows nothing.
        canvas.drawRect(mLineRect, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty() || position < 0) {
            return;
        }
        // Indices are clamped, so on the last title the "next" title is the same one and the bar
        // stays put.
        PositionData current = mPositionDataList.get(Math.min(position, mPositionDataList.size() - 1));
        PositionData next = mPositionDataList.get(Math.min(position + 1, mPositionDataList.size() - 1));
        float left0 = mMode == MODE_WRAP_CONTENT ? current.mContentLeft : current.mLeft;
        float right0 = mMode == MODE_WRAP_CONTENT ? current.mContentRight : current.mRight;
        float left1 = mMode == MODE_WRAP_CONTENT ? next.mContentLeft : next.mLeft;
        float right1 = mMode == MODE_WRAP_CONTENT ? next.mContentRight : next.mRight;
        // Example: current title 0..100, next title 100..250 and offset 0.4 give left 40 and right
        // 160, so the bar slides and widens.
        mLineRect.left = left0 + (left1 - left0) * positionOffset;
        mLineRect.right = right0 + (right1 - right0) * positionOffset;
        // This view fills the strip, so the bar spans the bottom mLineHeight pixels.
        mLineRect.bottom = getHeight();
        mLineRect.top = getHeight() - mLineHeight;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Keeps the navigator's own list, so values refilled at the next layout are seen here.
        mPositionDataList = dataList;
    }
}
