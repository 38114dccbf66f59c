/*
 * TextView that shifts its left compound drawable and its text toward the center by translating
 * the canvas before the normal draw, so both move as one block; without a left drawable it draws
 * unchanged.
 */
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
        // getCompoundDrawables returns left, top, right and bottom, so index 0 is the left
        // drawable.
        if (drawables[0] != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = drawables[0].getIntrinsicWidth();
            // Shifts by half of the view width minus the text width, drawable padding and drawable
            // width, e.g. 300, 100, 10, 20 gives 85 px.
            canvas.translate((getWidth() - textWidth - drawablePadding - drawableWidth) / 2f, 0);
        }
        // The translation is still in effect during super.onDraw, which is why it has to come
        // first.
        super.onDraw(canvas);
    }
}
