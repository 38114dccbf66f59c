/*
 * Draws its image clipped to a circle. The constructors default the scale type to CENTER_CROP, and
 * each onDraw rebuilds a circular Path around the padded content area. It then clips the canvas to
 * that path only for the superclass's drawing.
 */
package com.soldevex.commonlib.view.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView shown as a circle: the image (center-cropped by default) is clipped to the largest
 * circle that fits the view's content area.
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * The same path is reset and reused on every draw instead of being allocated each frame.
     */
    private final Path circle = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Applies CENTER_CROP only when the layout gives no android:scaleType, so an explicit XML
        // value wins.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Content size without padding. Example: 200×100 view with padding 10 → 180×80. The circle
        // is centred at (100, 50) with radius 40.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        circle.reset();
        circle.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, Path.Direction.CW);
        // Saves the canvas so the clip can be undone at restoreToCount, leaving any drawing after
        // super.onDraw unclipped.
        int save = canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
