// Stand-in for the Aliyun VOD player view's screen helper (com.aliyun.vodplayerview.utils.ScreenUtils, not served
// by a public repository): the screen width the app's screens size their items by.
package com.aliyun.vodplayerview.utils;

import android.content.Context;

public class ScreenUtils {

    /** the width of the screen in pixels */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
