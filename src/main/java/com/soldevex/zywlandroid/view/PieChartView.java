/*
 * Draws a pie of integer slices with a legend to its right, counting a negative value as zero in
 * the pie. setData replaces the list, turning null into an empty list, and redraws. onDraw sums
 * the values and sweeps each slice clockwise from the top by its share of the sum. It then lists
 * each slice's colour square with "label value" text, and the legend still shows the raw value
 * even when that value is negative.
 */
package com.soldevex.zywlandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图: each slice's angle is its share of the sum of the values; the legend beside the pie names each
 * slice with its value. With no data or a zero sum only a grey circle is drawn.
 */
public class PieChartView extends View {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float legendSize;
    private List<PieSlice> data = new ArrayList<>();

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        legendSize = UIUtil.dip2px(context, 10);
        slicePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(UIUtil.dip2px(context, 13));
    }

    public void setData(List<PieSlice> data) {
        this.data = data == null ? new ArrayList<PieSlice>() : data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The pie is square and never wider than half the view, which leaves the right half for
        // the legend. Example: a 600×200 view with 10px top and bottom padding gets a 180px pie.
        float size = Math.min(getWidth() / 2f, getHeight()) - getPaddingTop() - getPaddingBottom();
        RectF pie = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + size, getPaddingTop() + size);
        int sum = 0;
        for (PieSlice slice : data) {
            sum += Math.max(0, slice.value);
        }
        if (sum == 0) {
            slicePaint.setColor(0xFFDCDCDC);
            canvas.drawOval(pie, slicePaint);
        } else {
            float start = -90;
            for (PieSlice slice : data) {
                // Example: values 1, 1 and 2 sum to 4 and give sweeps of 90, 90 and 180 degrees.
                // The start of -90 is twelve o'clock, and a negative value gets a sweep of 0.
                float sweep = Math.max(0, slice.value) * 360f / sum;
                slicePaint.setColor(slice.color);
                canvas.drawArc(pie, start, sweep, true, slicePaint);
                start += sweep;
            }
        }
        // legend: a colour square and "label value" a line
        float x = pie.right + legendSize * 2;
        // Each legend line is 1.8 times the taller of the square and the text. The baseline drops
        // by a third of the text size so the text sits about level with the square's centre.
        float lineHeight = Math.max(legendSize, textPaint.getTextSize()) * 1.8f;
        float y = getPaddingTop() + lineHeight / 2;
        for (PieSlice slice : data) {
            slicePaint.setColor(slice.color);
            canvas.drawRect(x, y - legendSize / 2, x + legendSize, y + legendSize / 2, slicePaint);
            canvas.drawText(slice.label + "  " + slice.value, x + legendSize * 1.5f, y + textPaint.getTextSize() / 3, textPaint);
            y += lineHeight;
        }
    }

    /** One slice: its value, colour and legend label. */
    public static class PieSlice {
        final int value;
        final int color;
        final String label;

        public PieSlice(int value, int color, String label) {
            this.value = value;
            this.color = color;
            this.label = label;
        }
    }
}
