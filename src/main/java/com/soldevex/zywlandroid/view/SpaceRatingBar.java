/*
 * Draws five equal stars in a row and fills the first star of them in a filled colour, with the
 * rest grey. setStar clamps the count and redraws. onMeasure asks for just the room for five stars
 * and four gaps plus padding. onDraw traces each star as a ten-point path.
 */
package com.soldevex.zywlandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;

/**
 * A row of five stars with space between them, the first {@link #setStar(int)} of them filled:
 * the difficulty of a question in the test screens.
 */
public class SpaceRatingBar extends View {
    private static final int STAR_COUNT = 5;

    private int star;
    private final int starSize;
    private final int spacing;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public SpaceRatingBar(Context context) {
        this(context, null);
    }

    public SpaceRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are turned into pixels once, in the constructor.
        starSize = UIUtil.dip2px(context, 14);
        spacing = UIUtil.dip2px(context, 4);
        fillPaint.setColor(0xffffb400);
        emptyPaint.setColor(0xffdcdcdc);
    }

    /**
     * Fills the first star stars; values are kept within 0..5.
     */
    public void setStar(int star) {
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public int getStar() {
        return star;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: at density 2 the stars are 28px and the gaps 8px, so the width is 5×28 + 4×8 =
        // 172 plus padding. resolveSize then fits that to the parent's limits.
        int width = STAR_COUNT * starSize + (STAR_COUNT - 1) * spacing + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = starSize / 2f;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < STAR_COUNT; i++) {
            // Each centre moves right by one star plus one gap.
            float cx = getPaddingLeft() + i * (starSize + spacing) + radius;
            starPath.reset();
            // Five outer and five inner points, starting at the top.
            for (int p = 0; p < 10; p++) {
                // The points are 36 degrees apart, starting straight up at -90 degrees. Even
                // points lie on the outer radius and odd ones at 0.4 of it, which makes the five
                // tips.
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float r = p % 2 == 0 ? radius : radius * 0.4f;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    starPath.moveTo(x, y);
                } else {
                    starPath.lineTo(x, y);
                }
            }
            // The one path is reused for every star: reset clears the last star, and close joins
            // the final inner point back to the top tip.
            starPath.close();
            canvas.drawPath(starPath, i < star ? fillPaint : emptyPaint);
        }
    }
}
