/*
 * Draws a filled circle behind its text, centred and sized to the shorter side, and coloured by
 * answerType. Type 1 is red, type 3 is split in half, and any other value, including the default
 * 2, uses the theme colour. The circle is painted before super.onDraw so the text lands on top,
 * and setAnswerType redraws at once.
 */
package com.soldevex.zywlandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.soldevex.zywlandroid.R;

/**
 * 答题卡圆形背景：1-错误（红），2-正确（蓝），3-部分正确（左蓝右红）
 */
public class AnswerCardBgTextView extends AppCompatTextView {
    private Paint bgPaint;
    private int answerType = 2;

    public AnswerCardBgTextView(Context context) {
        this(context, null);
    }

    public AnswerCardBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 40x30 view gets a 30px circle whose left edge is 5px in.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        RectF oval = new RectF(left, top, left + size, top + size);
        int rightColor = getResources().getColor(R.color.theme_color);
        int wrongColor = getResources().getColor(R.color.red);
        if (answerType == 3) {
            bgPaint.setColor(rightColor);
            // Angles run clockwise from the right, so 90 to 270 covers the left half, and the next
            // arc, 270 through 450, covers the right half.
            canvas.drawArc(oval, 90, 180, true, bgPaint);
            bgPaint.setColor(wrongColor);
            canvas.drawArc(oval, 270, 180, true, bgPaint);
        } else {
            bgPaint.setColor(answerType == 1 ? wrongColor : rightColor);
            canvas.drawOval(oval, bgPaint);
        }
        super.onDraw(canvas);
    }
}
