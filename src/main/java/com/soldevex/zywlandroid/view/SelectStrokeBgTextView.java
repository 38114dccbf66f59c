/*
 * A TextView that adds edge lines after its normal text drawing, chosen from its selected state
 * and the drawSelectLine flag. When selected with the flag set, it gets theme-colored top and
 * bottom lines. Otherwise it gets a divider-colored bottom line, plus a theme-colored right edge
 * when the flag is set.
 */
package com.soldevex.zywlandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;

public class SelectStrokeBgTextView extends AppCompatTextView {
    private int width;
    private int height;

    private Paint linePaint;

    private boolean drawSelectLine;

    public SelectStrokeBgTextView(Context context) {
        this(context, null);
    }

    public SelectStrokeBgTextView(Context context, AttributeSet attrs) {
        // Passes the platform text view style so that inflation keeps the usual TextView defaults.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SelectStrokeBgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void initPaint() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(UIUtil.dip2px(getContext(), 2));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    /**
     * There is no invalidate here, so the new flag takes effect on the next redraw of the view.
     */
    public void setDrawSelectLine(boolean drawSelectLine) {
        this.drawSelectLine = drawSelectLine;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn first, so the lines lie on top of it. Colors are looked up from
        // resources on every draw.
        super.onDraw(canvas);
        if (isSelected() && drawSelectLine) {
            linePaint.setColor(getContext().getResources().getColor(R.color.theme_color));
            canvas.drawLine(0, 0, width, 0, linePaint);
            // Both lines are centered on the edge rows, y = 0 and y = height, using the 2dp
            // stroke.
            canvas.drawLine(0, height, width, height, linePaint);

        } else {
            linePaint.setColor(getContext().getResources().getColor(R.color.divider_EA));
            canvas.drawLine(0, height, width, height, linePaint);

            if (drawSelectLine) {
                linePaint.setColor(getContext().getResources().getColor(R.color.theme_color));
                // The vertical line sits on x = width and runs 2px past the bottom edge.
                canvas.drawLine(width, 0, width, height + 2, linePaint);
            }
        }
    }

}
