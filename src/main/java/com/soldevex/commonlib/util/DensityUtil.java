package com.soldevex.commonlib.util;

import android.content.Context;

/**
 * dp to pixel conversion with the display's density.
 */
public class DensityUtil {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
