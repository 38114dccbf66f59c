/*
 * Draws a vertical timeline marker in the theme color: a line down the horizontal center, a filled
 * dot near the top and, when enabled, a smaller dot at the bottom. Sizes are converted from dp
 * once in initPaint. setDrawSmallCirle redraws right away.
 */
package com.soldevex.zywlandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;

public class VerticalCircleLineView extends View {
    private int width;
    private int height;

    private Paint linePaint;
    private int circleRadius;
    private int smallCircleRadius;

    private int topCircleY;

    private boolean drawSmallCircle;

    public VerticalCircleLineView(Context context) {
        this(context, null);
    }

    public VerticalCircleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.theme_color));
        linePaint.setStrokeWidth(UIUtil.dip2px(getContext(), 1.5));
        // FILL makes the circles solid, while the 1.5dp stroke width only affects the line.
        linePaint.setStyle(Paint.Style.FILL);

        circleRadius = UIUtil.dip2px(getContext(), 4);
        smallCircleRadius = UIUtil.dip2px(getContext(), 2);

        // This is the center of the top dot, 8dp down, so the 4dp-radius dot leaves a 4dp gap
        // above it.
        topCircleY = UIUtil.dip2px(getContext(), 8);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // width / 2 is integer division, so a 31px-wide view draws its line and dots at x = 15.
        canvas.drawLine(width / 2, 0, width / 2, height, linePaint);
        canvas.drawCircle(width / 2, topCircleY, circleRadius, linePaint);
        if (drawSmallCircle) {
            // Placing the center one smallCircleRadius above the bottom makes the lower edge of
            // the dot touch the bottom of the view.
            canvas.drawCircle(width / 2, height - smallCircleRadius, smallCircleRadius, linePaint);
        }
    }

    public void setDrawSmallCirle(boolean drawSmallCircle) {
        this.drawSmallCircle = drawSmallCircle;
        invalidate();
    }
}
