// Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api). There is no push service here,
// so no device is ever registered and the registration id is empty, as the real SDK returns before
// registration has finished.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static String getRegistrationID(Context context) {
        return "";
    }
}
