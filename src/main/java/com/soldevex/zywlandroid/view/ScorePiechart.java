/*
 * Draws a full-circle score ring. A background-colored arc and a progress-colored arc split the
 * ring by percent/total, and the score sits in the middle with a small unit label. Colors, text
 * size and stroke width are read from styled attributes at construction. onSizeChanged records the
 * view size, and each setPercent call redraws the ring from these values.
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

public class ScorePiechart extends View {
    private int width;
    private int height;

    private int backgroundColor;
    private int progressColor;
    private int textColor;

    /**
     * This is the drawn score. Its ratio to total sets the arc split, so total acts as the
     * full-scale value.
     */
    private float percent = 0;
    private float radius = 0;
    /**
     * -90 puts the arc start at twelve o'clock, because Canvas angles run clockwise from three
     * o'clock.
     */
    private float startAngle = -90;

    private float strokeWidth;
    private Paint arcPaint;
    private Paint textPaint;

    private float textSize;
    private float unitTextSize;
    private float total = 100;

    public ScorePiechart(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, Attrs.Styleable.PercentProgressPiechart);
        progressColor = ta.getColor(1, 0xff7bb5ff);
        textColor = ta.getColor(2, progressColor);
        backgroundColor = ta.getColor(0, 0xffdcdcdc);
        textSize = ta.getDimension(5, UIUtil.dip2px(getContext(), 20));

        strokeWidth = ta.getDimension(3, UIUtil.dip2px(getContext(), 7));
        unitTextSize= UIUtil.dip2px(getContext(), 13);
        // Releases the TypedArray after every attribute has been read, so ta must not be used past
        // this point.
        ta.recycle();
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);

    }

    public void setPercent(float percent){
        this.percent = percent;
        invalidate();
    }
    /**
     * No redraw is requested here, so a new total shows only on the next invalidate, for example
     * from setPercent. Total must be nonzero for the sweep to be finite.
     */
    public void setTotal(float total){
        this.total = total;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        radius = width / 2 - strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by the stroke width on each side, so the stroke, which is centered on
        // the oval edge, stays inside the view.
        final RectF oval = new RectF(strokeWidth, strokeWidth, width - strokeWidth,  height - strokeWidth);

        // Example: percent 25 with total 100 gives 90. The background then covers 0 to 360 (270
        // degrees) and the progress arc covers -90 to 0.
        float sweepAngle = 360 * percent / total;
        arcPaint.setColor(backgroundColor);
        canvas.drawArc(oval, sweepAngle + startAngle, 360 - sweepAngle, false, arcPaint);

        arcPaint.setColor(progressColor);
        canvas.drawArc(oval, startAngle, sweepAngle, false, arcPaint);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Font top is negative and bottom is positive, so subtracting their average moves the
        // baseline until the glyph box is centered on the oval.
        int y = (int) (oval.centerY() - top / 2 - bottom / 2);
        // percent + "" uses Float.toString, so 80 prints as 80.0. The number is centered half a
        // unit size left of center to leave room for the unit.
        canvas.drawText(percent + "", oval.centerX() - unitTextSize/2, y, textPaint);
        float v = textPaint.measureText(percent + "");
        // This simplifies to centerX + v/2 - 0.5. With a 60px-wide number the unit is centered
        // 29.5px right of center, just past where the left-shifted number ends.
        float x=oval.centerX()+(v-(unitTextSize+v+1)/2)+unitTextSize/2;
        textPaint.setTextSize(unitTextSize);
        canvas.drawText("分",x ,y, textPaint);
    }
}
