/*
 * Wraps an rx Subscriber with a loading dialog and a fixed error mapping, leaving callers to
 * implement only onSuccess and onFailure. The dialog is created up front but only shown when
 * showLoadingDialog is called. It is dismissed and dropped on completion or on error. Every item
 * is logged when non-null and then passed to onSuccess. Errors become a numeric code and a message
 * for onFailure, and two server codes also end the user's session and open the login screen.
 */
package com.soldevex.zywlandroid.api;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldevex.commonlib.base.BaseApplication;
import com.soldevex.commonlib.dialog.LoadingDialog;
import com.soldevex.commonlib.http.ApiException;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.util.NetworkUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bus.LogoutEvent;
import com.soldevex.zywlandroid.bus.RxBus;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.ui.my.LoginActivity;

import rx.Subscriber;

/**
 * 带加载框的Subscriber
 *
 * @param <T>
 */
public abstract class ProgressSubscriber<T> extends Subscriber<T> {
    /**
     * Set to null after the first dismissal, so once a request ends, showLoadingDialog and
     * dismissLoadingDialog do nothing on this subscriber.
     */
    private LoadingDialog loadingDialog;
    /**
     * Used for the toasts, the login launch and the session lookup in onError.
     */
    private final Context context;

    public ProgressSubscriber(Context context) {
        this.loadingDialog = new LoadingDialog(context);
        this.context = context;
    }

    /**
     * Completion only closes the dialog; results were already delivered through onNext.
     */
    @Override
    public void onCompleted() {
        this.dismissLoadingDialog();
    }

    public void showLoadingDialog(){
        if (this.loadingDialog != null) {
            this.loadingDialog.show();
        }
    }

    /**
     * A null item skips the log but is still passed on, so onSuccess must accept null.
     */
    @Override
    public void onNext(T t) {
        if (t != null) {
            LogUtils.logDebug("HttpResponse", t.toString());
        }
        this.onSuccess(t);
    }

    private void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    /**
     * The dialog is closed before any branch, so every failure path, including the forced logout,
     * leaves no dialog on screen.
     */
    @Override
    public void onError(Throwable e) {
        this.dismissLoadingDialog();
        ThrowableExtension.printStackTrace(e);
        // The network check runs first, so when the device is offline even an ApiException is
        // reported as code 600 with the "network unavailable" text instead of its own code.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            this.onFailure(600, "网络不可用");
        } else if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            // Codes 4001 and 4002 differ only in the toast shown (login_expired versus
            // login_in_another). Both open the login screen with request code 99 and type 2, log
            // out the session and post a LogoutEvent.
            if (apiException.getErrorCode() == 4001) {
                ToastUtil.showResource(context, R.string.login_expired);
                LoginActivity.startForResultWithType(this.context,99, 2);
                UserSession.getInstance(this.context).logout();
                RxBus.getInstance().post(new LogoutEvent());
            } else if (apiException.getErrorCode() == 4002) {
                ToastUtil.showResource(context, R.string.login_in_another);
                LoginActivity.startForResultWithType(this.context,99, 2);
                UserSession.getInstance(this.context).logout();
                RxBus.getInstance().post(new LogoutEvent());
            }
            // Reached for every ApiException, including 4001 and 4002, so callers still receive
            // onFailure after a forced logout.
            this.onFailure(apiException.getErrorCode(), e.getMessage());
        } else {
            // Any other throwable, such as a parse error, is reported as code 500 with a generic
            // "request failed, try later" message.
            this.onFailure(500, "请求失败，请稍后再试...");
        }

    }

    protected abstract void onSuccess(T data);

    protected abstract void onFailure(int code, String message);
}
