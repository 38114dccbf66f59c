/*
 * Converts dp to pixels with the display density and gives the screen size in pixels.
 */
package com.soldevex.zywlandroid.view.magicindicator.buildins;

import android.content.Context;

/**
 * dp to pixel conversion and screen size, in pixels.
 */
public final class UIUtil {

    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel: 13dp at
        // density 1.5 is 19.5, which becomes 20.
        return (int) (dpValue * density + 0.5);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
