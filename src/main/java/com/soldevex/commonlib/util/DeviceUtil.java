/*
 * Device and build helpers: reads public static BuildConfig fields by reflection, derives a tester
 * flag from one of them, and returns the external storage root only while it is mounted.
 */
package com.soldevex.commonlib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;

/**
 * @desc 设备信息相关工具类
 */
public class DeviceUtil {

    /**
     * 获取BuildConfig中的自定义字段值，获取失败时返回null
     */
    public static Object getBuildConfigField(Context context, String fieldName) {
        try {
            // The class name comes from the context's package name, e.g. package a.b gives
            // a.b.BuildConfig; any lookup or access failure returns null.
            Class<?> buildConfigClass = Class.forName(context.getPackageName() + ".BuildConfig");

            Field field = buildConfigClass.getField(fieldName);
            Object res = field.get(null);
            return res;
        } catch (Exception ignore) {
            return null;
        }
    }

    public static boolean isTester(Context context) {
        Object res = getBuildConfigField(context, "IS_TESTER");

        // A missing field means false; a non-Boolean value makes the cast throw
        // ClassCastException, which is not caught here.
        boolean isTester = res != null && (boolean) res;
        return isTester;
    }

    public static File getExternalStorageDir() {
        // A read-only mount is a different state string, so it also returns null.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                Environment.getExternalStorageDirectory() : null;
    }
}
