/*
 * Checks the server for a newer app build and guides the user through downloading it. checkUpdate
 * posts the platform and the installed version name as JSON and stores the reply in updateBean.
 * When hasNewVersion finds a different version, it sets WelcomeActivity.skipNavigation and opens
 * the update dialog. Confirming starts DownApkService with the download URL and a target file in
 * the external cache directory, then reports the update type to the listener, and updateProgress
 * later advances or closes the dialog. Type 1 updates get a progress bar in the dialog, a close
 * button and a download notification; other types close the dialog at once.
 */
package com.soldevex.zywlandroid.support;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.GsonUtils;
import com.soldevex.commonlib.util.NetworkUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.bean.CheckUpdateBean;
import com.soldevex.zywlandroid.dialog.ProgressUpdateDialog;
import com.soldevex.zywlandroid.request.VersionUpdateReq;
import com.soldevex.zywlandroid.services.DownApkService;
import com.soldevex.zywlandroid.ui.WelcomeActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class UpdateChecker {

    private Context context;

    private ProgressUpdateDialog updateDialog;

    private ProgressDialog progressDialog;

    private UpdateListener listener;

    /**
     * Message 0 re-runs the version check against the stored updateBean; messages 1 and 2 pass a
     * maximum and a current value in arg1 to progressDialog.
     */
    protected Handler handler = new Handler () {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:

                    if (hasNewVersion()) {
                        showUpdateDialog();
                    }
                    break;

                case 1:
                    progressDialog.setMax (msg.arg1);
                    break;

                case 2:
                    progressDialog.setProgress (msg.arg1);
                    break;

                default:
                    break;
            }
        }
    };

    private CheckUpdateBean updateBean = new CheckUpdateBean();

    public UpdateChecker(Context context) {
        this.context = context;
    }

    public void checkUpdate() {

        // Without a connection the user is told so and no request is made.
        if (!NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, "网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
            return;
        }

        VersionUpdateReq req = new VersionUpdateReq();
        // The request body is platform code 1 plus the installed version name.
        req.platform = 1;
        req.version = getVersionName();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(req));
        Observable<HttpResultZywl<CheckUpdateBean>> call = RetrofitClient.getApiService()
                .checkAppUpdate(requestBody);

        RequestHelper.getInstance().subscribe(call, new ProgressSubscriber<HttpResultZywl<CheckUpdateBean>>(context){
            @Override
            protected void onFailure(int errorCode, String msg) {
                ToastUtil.show(UpdateChecker.this.context, msg);
            }

            @Override
            protected void onSuccess(HttpResultZywl<CheckUpdateBean> data) {
                // The reply replaces the stored updateBean, so a later message 0 checks against
                // this result.
                updateBean = data.result;
                if (hasNewVersion()) {
                    WelcomeActivity.skipNavigation = true;
                    showUpdateDialog();
                }

            }
        }, "cacheKeyUpdate", ActivityLifeCycleEvent.DESTROY, null, false, false, false);
    }

    private void showUpdateDialog() {

        updateDialog = new ProgressUpdateDialog (context, new ProgressUpdateDialog.UpdateDialogListener() {
            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onConfirm() {
                // 启动service
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // Type 1 keeps the dialog open to show download progress; any other type
                    // dismisses it right away.
                    if (updateBean.type == 1) {
                        updateDialog.showProgress();
                    } else {
                        updateDialog.dismissWithAnimation();
                    }
                    Intent intent = new Intent(context, DownApkService.class);
                    intent.putExtra("url", updateBean.filePath);
                    // Example: version 2.2.0 is saved as <external cache dir>/zywl_2.2.0.apk.
                    intent.putExtra("targetPath", context.getExternalCacheDir()
                            .getAbsolutePath() + "/zywl_" + updateBean.version + ".apk");
                    intent.putExtra("showNotification", 1 == updateBean.type);
                    context.startService(intent);
                } else {
                    Toast.makeText(context, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
                    // Returning here means onDownloadStarted is not called when storage is
                    // unavailable.
                    return;
                }
                if (listener != null) {
                    listener.onDownloadStarted(updateBean.type);
                }
            }
        });
        updateDialog.setUpdateContent (updateBean.content);
        // Only type 1 updates show a close button.
        updateDialog.setCloseButtonVisible(updateBean.type == 1);
        updateDialog.show();
    }

    public void updateProgress(int progress) {
        if (updateDialog != null) {
            // Values of 100 or more close the dialog, and lower values update its progress; calls
            // made before a dialog exists are ignored.
            if (progress >= 100) {
                updateDialog.dismissWithAnimation();
            } else {
                updateDialog.setProgress(progress);
            }
        }
    }

    private boolean hasNewVersion() {

        // A reply that lacks a version or a download path counts as no update.
        if (updateBean == null || TextUtils.isEmpty(updateBean.version) || TextUtils.isEmpty(updateBean.filePath)) {
            return false;
        }
        String currentVersionName = getVersionName();
        // Any difference in the version strings counts as new, with no ordering: server 2.1.11
        // against installed 2.1.12 still returns true. An empty installed version returns false.
        return !TextUtils.isEmpty(currentVersionName) && !updateBean.version.equals(currentVersionName);
    }

    private String getVersionName() {

        String versionName;

        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // An empty name makes hasNewVersion return false and is also sent as the request's
            // version.
            versionName = "";
        }

        return versionName;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * onDownloadStarted receives the update type after the service has been started; onCancel is
     * forwarded from the dialog's cancel.
     */
    public interface UpdateListener {

        void onDownloadStarted(int type);

        void onCancel();
    }
}
