/*
 * Pinch scaling is applied to the view's own scaleX and scaleY about its pivot, not to the image
 * matrix.
 */
package com.soldevex.zywlandroid.view.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可双指缩放的图片视图（缩放范围1到3倍），点击事件照常传递
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;
    private ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each pinch step multiplies the current scale and clamps the result: 2.5 times
                // 1.5 gives 3.75, which is kept at 3.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        // Returning true keeps the gesture's later events coming even when super would refuse
        // them.
        return true;
    }
}
