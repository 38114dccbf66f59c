/*
 * Asks a BaseActivity to run a callback behind storage or camera permissions, passing
 * performCodeWithPermission a prompt string and the permission names. Any other Activity, or null,
 * makes the call do nothing, so the callback is never reached.
 */
package com.soldevex.commonlib.util;

import android.Manifest;
import android.app.Activity;

import com.soldevex.commonlib.base.BaseActivity;
import com.soldevex.commonlib.callback.PermissionCallback;

/**
 * @desc 权限管理
 */
public class PermissionHelper {

    public static void requestStoragePermission(Activity activity, PermissionCallback permissionCallback) {
        if (activity != null && activity instanceof BaseActivity) {
            BaseActivity context = (BaseActivity) activity;
            context.performCodeWithPermission("需要访问存储权限才可以继续！", permissionCallback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public static void requestCameraPermission(Activity activity, PermissionCallback permissionCallback) {
        if (activity != null && activity instanceof BaseActivity) {
            BaseActivity context = (BaseActivity) activity;
            // Camera requests also include both storage permissions, three permissions in all.
            context.performCodeWithPermission("需要访问相机权限才可以继续！", permissionCallback, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
}
