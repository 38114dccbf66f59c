/*
 * Reports whether a package is installed by asking the application's PackageManager for its info.
 * A NameNotFoundException leaves the info null, so the method returns false.
 */
package com.soldevex.commonlib.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldevex.commonlib.base.BaseApplication;

public class PackageUtils {
    public static boolean isPackageInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try
        {
            PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
            // Flags of 0 request only the basic package info, which is enough to prove the package
            // exists.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        return packageInfo != null;
    }

}
