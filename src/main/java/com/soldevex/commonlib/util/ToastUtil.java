/*
 * Shows toasts through one shared static Toast, created on the first call and reused afterward by
 * changing its text. A repeat of the last message is shown again only when the milliseconds since
 * lastShowTime exceed the duration value; the resource variants resolve the string first and then
 * take the same path.
 */
package com.soldevex.commonlib.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    protected static Toast toast = null;
    private static long lastShowTime = 0;
    private static long currentTime = 0;
    private static String lastMessage;

    public static void show(Context context, String message) {
        showWithDuration(context, message, Toast.LENGTH_SHORT);
    }

    public static void showWithDuration(Context context, String message, int duration) {
        if (toast == null) {
            // The application context keeps the shared Toast from holding onto an Activity.
            toast = Toast.makeText(context.getApplicationContext(), message, duration);

            toast.show();
            lastShowTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();

            if (message.equals(lastMessage)) {
                if (currentTime - lastShowTime > duration) {
                    toast.show();
                }
            } else {
                lastMessage = message;
                toast.setText(message);
                toast.show();
            }
        }

        lastShowTime = currentTime;
    }

    public static void showResource(Context context, int resId) {
        showResourceWithDuration(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showResourceWithDuration(Context context, int resId, int duration) {
        showWithDuration(context, context.getString(resId), duration);
    }
}
