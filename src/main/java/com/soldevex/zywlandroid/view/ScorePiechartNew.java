/*
 * Draws a 270-degree gauge that is open at the bottom. It has a background track, a progress arc
 * proportional to percent/total, the score with a unit label in the center, and a grey caption
 * between the two arc ends. Attributes are read once at construction and onSizeChanged stores the
 * size. setPercent caches a formatted score string before requesting a redraw, so onDraw only
 * reads state.
 */
package com.soldevex.zywlandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.zywlandroid.Attrs;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;

public class ScorePiechartNew extends View {
    private int width;
    private int height;

    private int backgroundColor;
    private int progressColor;
    private int textColor;

    private float percent = 0;
    private float radius = 0;
    /**
     * 135 degrees is lower left on the clockwise Canvas scale. Sweeping 270 ends at 45 degrees,
     * lower right, which leaves a 90-degree gap at the bottom.
     */
    private float startAngle = 135;

    private float strokeWidth;
    private Paint arcPaint;
    private Paint textPaint;
    private Paint maskPaint;

    private float textSize;
    private float unitTextSize;
    private float total = 100;
    private int highestTextSize;
    /**
     * Holds the cached output of formatPercent. It stays empty until the first setPercent, so no
     * score number is drawn before then.
     */
    private String percentText;

    public ScorePiechartNew(Context context) {
        this(context, null);
    }

    public ScorePiechartNew(Context context, AttributeSet attrs) {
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
        unitTextSize = UIUtil.dip2px(getContext(), 13);
        highestTextSize=UIUtil.dip2px(getContext(), 12);
        ta.recycle();
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);

        maskPaint = new Paint();
        maskPaint.setColor(0xffffffff);


        percentText="";
    }

    public void setPercent(float percent) {
        this.percent = percent;
        percentText=formatPercent(this.percent);
        invalidate();
    }

    public void setTotal(float total) {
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
        final RectF oval = new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);

        // Example: percent 60 with total 100 gives 162 of the 270 track degrees. Total must be
        // nonzero for the sweep to be finite.
        float sweepAngle = 270 * percent / total;
        arcPaint.setColor(backgroundColor);
        // The track is always the full 270 degrees, and the progress arc is painted over it from
        // the same start.
        canvas.drawArc(oval, startAngle, 270, false, arcPaint);

        arcPaint.setColor(progressColor);
        canvas.drawArc(oval, startAngle, sweepAngle, false, arcPaint);
        textPaint.setColor(textColor);

        // Rebuilds the track as a Path so PathMeasure can report its start point; distance 0 is
        // the lower-left end at 135 degrees. For a 200x200 view with a 20px stroke the radius is
        // 80, so that point lies at about y = 100 + 80·sin 135° ≈ 156.6.
        Path path = new Path();
        //绘制路径
        path.addArc(oval, startAngle, 270);
        //取得圆弧起点坐标
        PathMeasure measure = new PathMeasure(path, false);
        float[] points = new float[2];
        float[] tangent = new float[2];
        measure.getPosTan(0, points, tangent);

        // The white rectangle drawn next covers everything from the start point's height to the
        // bottom edge. This hides the lower half of both round caps, and all text drawn afterwards
        // lands on top of that white area.
        LogUtils.logDebug("ScorePiechartNew", "points:" + points[0] + "---" + points[1] + ",mHeight:" + height + ",mWidth:" + width + ",mLineWidth" + strokeWidth);

        //绘制分数
        canvas.drawRect(0, points[1], width, height, maskPaint);
        // Centers the score vertically by subtracting the average of the font's negative top and
        // positive bottom from the oval center.
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        int y = (int) (oval.centerY() - top / 2 - bottom / 2);
        canvas.drawText(percentText, oval.centerX() - unitTextSize / 2, y, textPaint);
        float v = textPaint.measureText(percentText);
        // This simplifies to centerX + v/2 - 0.5, which places the unit just past the right edge
        // of the number; the number itself was shifted left by unitTextSize/2.
        float x = oval.centerX() + (v - (unitTextSize + v + 1) / 2) + unitTextSize / 2;
        textPaint.setTextSize(unitTextSize);
        canvas.drawText("分", x, y, textPaint);

        // The caption is drawn last in grey. It is centered horizontally, and its baseline is half
        // its text size below the arc-end height, on the white mask.
        textPaint.setColor(0xff828282);
        textPaint.setTextSize(highestTextSize);
        canvas.drawText("最高得分", oval.centerX(), points[1] + highestTextSize / 2, textPaint);
    }

    /**
     * Drops the decimal only when p*10 is a multiple of 10: 85 gives "85", and 85.5 gives "85.5"
     * with one decimal. String.format uses the default locale, which may write a comma separator.
     */
    private String formatPercent(float p) {
        if (p * 10 % 10 == 0) {
            return String.valueOf((int) p);
        } else {
            //保持一位小数
            return  String.format("%.1f", p);
        }
    }
}
