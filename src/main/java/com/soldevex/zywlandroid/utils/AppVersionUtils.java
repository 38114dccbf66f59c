/*
 * Reads this app's versionName from the PackageManager through the application instance, and
 * returns an empty string if the package lookup fails.
 */
package com.soldevex.zywlandroid.utils;

import android.content.pm.PackageManager;

import com.soldevex.zywlandroid.base.ZYWLApp;

public class AppVersionUtils {

    public static String getVersionName() {
        String strVersionName = "";

        try {
            strVersionName = ZYWLApp.getInstance().getPackageManager().getPackageInfo(ZYWLApp.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return strVersionName;
    }
}
