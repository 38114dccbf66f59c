/*
 * A text view with a pill-shaped filled background: two half circles as wide as the view's height,
 * joined by a rectangle and drawn before the text. The fill shows normalColor while a touch is
 * down and pressedColor otherwise, switched in onTouchEvent; setBgColors replaces both.
 */
package com.soldevex.zywlandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.soldevex.zywlandroid.Attrs;

public class RoundBgTextView extends AppCompatTextView {
    private int viewWidth, viewHeight;
    private Paint bgPaint;
    private int normalColor;
    private int pressedColor;

    public RoundBgTextView(Context context) {
        this(context, null);
    }

    public RoundBgTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundBgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, Attrs.Styleable.RoundBgTextView);
        normalColor = a.getColor(0, 0xFF5A8BC9);
        pressedColor = a.getColor(1, 0xFF7BB5FF);
        a.recycle();

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        // The resting fill uses pressedColor; normalColor appears only during a press.
        bgPaint.setColor(pressedColor);
        bgPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制左右两个半圆及中间的矩形
        canvas.drawArc(new RectF(0, 0, viewHeight, viewHeight), 90, 180, true, bgPaint);
        // The rectangle spans between the two arc centers: with width 200 and height 60 it covers
        // x 30 to 170, and the half circles fill 0–30 and 170–200.
        canvas.drawRect(viewHeight / 2, 0, viewWidth - viewHeight / 2, viewHeight, bgPaint);
        canvas.drawArc(new RectF(viewWidth - viewHeight, 0, viewWidth, viewHeight), 270, 180, true, bgPaint);
        // Text is drawn last so it sits on top of the fill.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass still handles the event, but true is always returned so this view keeps
        // receiving the whole gesture.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                bgPaint.setColor(pressedColor);
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                bgPaint.setColor(normalColor);
                invalidate();
                break;
        }
        return true;
    }

    public void setBgColors(int normal, int pressed) {
        this.normalColor = normal;
        this.pressedColor = pressed;
        // Resets the fill to the resting color, even during a press.
        bgPaint.setColor(pressedColor);
        invalidate();
    }
}
