/*
 * Sets one side icon of a TextView at a given pixel size and keeps the other three sides as they
 * were.
 */
package com.soldevex.zywlandroid.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose side icons are set with their size: position 0 left, 1 top, 2 right, 3 bottom.
 */
public class DrawableTextView extends TextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(int position, Drawable drawable, int width, int height) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        // setCompoundDrawables draws each drawable at the bounds it already has, so the bounds are
        // set first. A position outside 0..3 throws, and a null drawable removes that side's icon.
        Drawable[] drawables = getCompoundDrawables();
        drawables[position] = drawable;
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
