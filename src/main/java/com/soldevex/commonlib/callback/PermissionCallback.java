/*
 * Outcome of a permission request made through the base activity.
 */
package com.soldevex.commonlib.callback;

public interface PermissionCallback {
    void onPermissionGranted();

    void onPermissionDenied();
}
