package com.soldevex.commonlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        // Only a left drawable triggers the shift; top, right and bottom drawables are drawn
        // unshifted.
        if (drawables[0] != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = drawables[0].getIntrinsicWidth();
            // Shifts by half the view width minus half the text width minus the drawable width,
            // e.g. 300, 100, 20 gives 80 px.
            canvas.translate((getWidth() / 2f) - (textWidth / 2f) - drawableWidth, 0);
        }
        super.onDraw(canvas);
    }
}
