/*
 * Base activity for the app's screens. It publishes lifecycle events to an Rx subject, requests
 * runtime permissions and reports the outcome through a single stored PermissionCallback, colours
 * the status bar, and passes touch events to registered listeners. A permission request runs in
 * this order: performCodeWithPermission, then requestPermission (optionally through a rationale
 * dialog), then onRequestPermissionsResult, which calls the callback and then clears it.
 */
package com.soldevex.commonlib.base;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.soldevex.commonlib.R;
import com.soldevex.commonlib.callback.PermissionCallback;
import com.soldevex.commonlib.util.LogUtils;

import java.util.ArrayList;

import rx.subjects.PublishSubject;

public class BaseActivity extends AppCompatActivity {

    /**
     * Emits CREATE, PAUSE, STOP and DESTROY from the overrides below; subscribers can use these to
     * tie work to this activity.
     */
    public final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();
    /**
     * Holds the callback for the pending request; each path clears it after calling it, so it
     * fires at most once per request.
     */
    private PermissionCallback permissionRunnable;
    private boolean unShowPermissionTip = false;
    /**
     * Request code matched in onRequestPermissionsResult to tell this class's requests apart from
     * other requests.
     */
    private int permissionRequestCode = 88;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // CREATE is emitted before super.onCreate, so subscribers see it before any fragment setup
        // done by the framework.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE);
        super.onCreate(savedInstanceState);
        initSystemBar();
    }


    private static final int RC_PERMISSION_STORAGE = 110;

    /**
     * Null or empty permissions return at once, and the callback gets neither granted nor denied.
     */
    public void performCodeWithPermission(String permissionTip, PermissionCallback onPermissionsGranted, String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        // Stored in a single field, so a second call before the first result arrives replaces the
        // first callback.
        this.permissionRunnable = onPermissionsGranted;
        // Runtime permissions exist from API 23 on; below that, or when every permission is
        // already granted, the callback runs straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermissionGranted(permissions)) {
                requestPermission(permissionTip, permissionRequestCode, permissions);
                return;
            }
        }
        if (permissionRunnable != null) {
            permissionRunnable.onPermissionGranted();
            permissionRunnable = null;
        }
    }

    /**
     * Returns false on the first permission that is not granted; all of them must be granted to
     * return true.
     */
    private boolean checkPermissionGranted(String[] permissions) {
        for (String permission : permissions) {
            int permission2 = ActivityCompat.checkSelfPermission(this, permission);
            if (permission2 != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                return false;
            }
        }
        return true;
    }

    private void requestPermission(String permissionTip, final int requestCode, final String[] permissions) {
        // If any permission needs a rationale, the tip is shown first. OK starts the system
        // request, and cancelling the dialog reports denial.
        if (shouldShowRequestPermissionRationale(permissions)) {
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setMessage(permissionTip)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(BaseActivity.this,
                                    permissions, requestCode);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (permissionRunnable != null) {
                                permissionRunnable.onPermissionDenied();
                                permissionRunnable = null;
                            }
                        }
                    })
                    .show();
        } else {
            // Permissions have not been granted yet. Request them directly.
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permission
            )) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        LogUtils.logDebug("PersonalInfo", "permission");
        // Other request codes go to super so that fragments and other requesters still get their
        // results.
        if (requestCode == permissionRequestCode) {
            if (verifyPermissions(grantResults)) {
                if (permissionRunnable != null) {
                    permissionRunnable.onPermissionGranted();
                    LogUtils.logDebug("PersonalInfo", "permission");
                    permissionRunnable = null;
                }
            } else {
                if (!unShowPermissionTip) {
                }
                LogUtils.logDebug("PersonalInfo", "permission");
                if (permissionRunnable != null) {
                    permissionRunnable.onPermissionDenied();
                    LogUtils.logDebug("PersonalInfo", "permission");
                    permissionRunnable = null;
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * An empty result array, which the system can return when a request is interrupted, counts as
     * denied, as does any single non-granted entry.
     */
    public boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 沉浸式状态栏
     */
    public void initSystemBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Needs API 21 for setStatusBarColor. The translucent-status flag is cleared so the
            // solid colour shows.
            window.setStatusBarColor(getResources().getColor(R.color.bg_action));
            ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);
            // When this runs from onCreate before a content view is set, the child is null and
            // this step is skipped; calling it again after setContentView applies it.
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
    }

    public void defaultFinish() {
        super.finish();
        // Called right after finish so the right-push animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityLifeCycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityLifeCycleEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // DESTROY is emitted after super.onDestroy, unlike the other events, which are emitted
        // before the super call.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        ((BaseApplication) getApplication()).watch(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners see each event before the view hierarchy does, including events whose dispatch
        // later throws.
        if (dispatchTouchEventListeners != null) {
            for (DispatchTouchEventListener listener : dispatchTouchEventListeners) {
                listener.onDispatchTouchEvent(ev);
            }
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LogUtils.logError(e);
            return true;
        }
    }

    /**
     * Created lazily on the first add, so it stays null when no listener has been registered.
     */
    private ArrayList<DispatchTouchEventListener> dispatchTouchEventListeners;

    public void addDispatchTouchEventListener(DispatchTouchEventListener listener) {
        if (dispatchTouchEventListeners == null) {
            dispatchTouchEventListeners = new ArrayList<>();
        }
        dispatchTouchEventListeners.add(listener);
    }

    public void removeDispatchTouchEventListener(DispatchTouchEventListener listener) {
        if (dispatchTouchEventListeners != null) {
            dispatchTouchEventListeners.remove(listener);
        }
    }

    public interface DispatchTouchEventListener {
        void onDispatchTouchEvent(MotionEvent event);
    }

    public void setUnShowPermissionTip(boolean unShowPermissionTip) {
        this.unShowPermissionTip = unShowPermissionTip;
    }
}
