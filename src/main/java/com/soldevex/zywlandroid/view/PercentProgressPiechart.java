/*
 * Draws a ring that fills clockwise from the top as percent rises, with two centered text lines: a
 * fixed label and the whole-number percentage. Colors, stroke width and text size come from styled
 * attributes read once in the constructor, and setPercent and setPercentAndColor change state and
 * request a redraw. Below 100, a background arc and a progress arc share one ring. At 100 or more,
 * a full circle is drawn in the complete color. A negative percent draws nothing.
 */
package com.soldevex.zywlandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.soldevex.zywlandroid.Attrs;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;

/**
 * 带完成百分比的环形进度图
 */
public class PercentProgressPiechart extends View {
    private int viewWidth, viewHeight;
    private Paint arcPaint, textPaint;
    private float percent; // 完成百分比
    private float startAngle = -90;
    /**
     * Used only for the full circle; set from the width in onSizeChanged.
     */
    private float radius = 0;

    private int progressColor; // 进度颜色
    private int completeColor; // 完成时颜色
    private int backgroundColor; // 背景色,灰色一般
    private float strokeWidth; // 画笔粗细
    private float textSize;


    public PercentProgressPiechart(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public PercentProgressPiechart(Context context) {
        this(context, null);
    }

    public void parseAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index: 0 background, 1 progress, 2 complete, 3 stroke width, 5
        // text size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Attrs.Styleable.PercentProgressPiechart);
        progressColor = typedArray.getColor(1, 0xFF7BB5FF);
        // The complete color falls back to the progress color just read.
        completeColor = typedArray.getColor(2, progressColor);
        backgroundColor = typedArray.getColor(0, 0xFFDCDCDC);
        textSize = typedArray.getDimension(5, UIUtil.dip2px(getContext(), 20.0));
        strokeWidth = typedArray.getDimension(3, UIUtil.dip2px(getContext(), 7.0));
        typedArray.recycle();

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND); // 圆弧两边变圆

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
    }

    /**
     * Takes an int; setPercentAndColor accepts fractions.
     */
    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    public void setPercentAndColor(float percent, int color) {
        this.percent = percent;
        this.progressColor = color;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Matches the arc rectangle's half-width, since both are inset by strokeWidth; only the
        // width is used, so a square view keeps the circle aligned with the arcs.
        radius = w / 2 - strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 默认从右侧开始，则需要设置需要偏移90度才能从顶部开始
        RectF arcRect = new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
        if (percent >= 0 && percent < 100) {
            // Percent 25 gives 90 degrees, drawn from -90 to 0; the background arc covers the
            // remaining 270 degrees, starting where the progress arc ends.
            float sweepAngle = percent * 360 / 100;
            // 绘制灰色的背景
            arcPaint.setColor(backgroundColor);
            canvas.drawArc(arcRect, startAngle + sweepAngle, 360 - sweepAngle, false, arcPaint);
            // 绘制进度
            arcPaint.setColor(progressColor);
            canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);
            textPaint.setColor(progressColor);
        } else if (percent >= 100) {
            arcPaint.setColor(completeColor);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, arcPaint);
            textPaint.setColor(completeColor);
        }
        if (percent >= 0) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // The first line's descent ends at the vertical midpoint, so it sits just above
            // center.
            float baseline = viewHeight / 2 - fontMetrics.descent;
            canvas.drawText("已完成", arcRect.centerX(), baseline, textPaint);
            // Places the second baseline one full line height (bottom - top) below the first.
            baseline = viewHeight / 2 + fontMetrics.bottom - fontMetrics.top - fontMetrics.descent;
            // The cast truncates, so 99.9 shows as 99%.
            canvas.drawText((int) percent + "%", arcRect.centerX(), baseline, textPaint);
        }
    }
}
