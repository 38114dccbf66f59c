/*
 * A TextView that draws a thin white ring over its text, centered on the view, using the size that
 * onSizeChanged records.
 */
package com.soldevex.zywlandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;

public class SerialNoView extends AppCompatTextView {
    private Paint circlePaint;
    private int height;
    private int width;

    /**
     * Radius is in raw pixels and is not scaled by density like the 1dp stroke, so the ring
     * extends past a view narrower than 66px.
     */
    private int radius = 33;

    public SerialNoView(Context context) {
        this(context, null);
    }

    public SerialNoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStrokeWidth(UIUtil.dip2px(context, 1));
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
        // Centers use integer halves: a 101x60 view puts the ring center at (50, 30).
        canvas.drawCircle(width / 2, height / 2, radius, circlePaint);
    }
}
