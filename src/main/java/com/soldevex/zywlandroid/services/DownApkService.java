/*
 * Downloads a file from a URL to a target path on the IntentService worker thread, then launches
 * the package installer on it once progress reports the whole length. onStartCommand runs first on
 * the main thread and, when the showNotification extra is false, builds an ongoing notification.
 * onHandleIntent then makes a blocking Retrofit call and writes the body through
 * StorageUtils.downloadToFile. Progress callbacks become messages for progressHandler, which
 * updates that notification or posts a percentage on RxBus, and starts the install when current
 * reaches total.
 */
package com.soldevex.zywlandroid.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.widget.RemoteViews;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldevex.commonlib.http.ProgressListener;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.util.StorageUtils;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ApiService;
import com.soldevex.zywlandroid.api.ServerUrls;
import com.soldevex.zywlandroid.bean.ProgressValueBean;
import com.soldevex.zywlandroid.bus.DownloadProgressEvent;
import com.soldevex.zywlandroid.bus.RxBus;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownApkService extends IntentService {
	/**
	 * Public no-argument constructor the system uses to create the service; the name labels the
	 * worker thread.
	 */
	public DownApkService() {
		super("downLoadApk");
	}
    public DownApkService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		// Kept in a field because progressHandler later reads it to start the install.
		targetPath = intent.getStringExtra("targetPath");
		final File file = new File(targetPath);
		if (file != null) {
			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(ServerUrls.webappUrl)
					.addConverterFactory(GsonConverterFactory.create())
					.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
					.build();
			ApiService apiService = retrofit.create(ApiService.class);
			Call<ResponseBody> callObserve = apiService.downloadFile(url);
			Callback<ResponseBody> callback = new Callback<ResponseBody>() {
				@Override
				public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
					// A missing response body ends the work with no write, no failure callback and
					// no install.
					if (response != null && response.body() != null) {
						LogUtils.logDebug("apkDown", response.message() + "  length  "+response.body().contentLength()+"  type "+response.body().contentType());
						boolean whole = StorageUtils.downloadToFile(response, file, new ProgressListener() {
							@Override
							public void onProgress(long total, long current) {
								// Progress crosses to the main thread as messages carrying a
								// ProgressValueBean; handleMessage drops any other obj.
								Message message = new Message();
								message.what = 1;
								message.obj = new ProgressValueBean(current, total);
								progressHandler.sendMessage(message);
                            }
                        });
						// An incomplete write goes through onFailure, so the notification is
						// removed as for a network error.
						if (!whole) {
							onFailure(call, new IOException("download incomplete"));
						}
                    }
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					ThrowableExtension.printStackTrace(t);
					LogUtils.logDebug("apkDown", t.getMessage() + "  " + t.toString());
					// notificationManager is set only by showDownloadNotification, so it is null
					// when progress goes to RxBus instead.
					if (notificationManager != null) {
						// After the progress already queued, which would show the notification again
						progressHandler.post(new Runnable() {
							@Override
							public void run() {
								notificationManager.cancel(R.layout.notification_downapk_layout);
							}
						});
					}
				}
			};
			try {
				// execute blocks this worker thread until the response arrives, so the download
				// and both callbacks run here in sequence; only IOException reaches onFailure.
				callback.onResponse(callObserve, callObserve.execute());
			} catch (IOException e) {
				callback.onFailure(callObserve, e);
			}
		}
	}

	String targetPath;
	NotificationManager notificationManager;
	Notification notification = null;
	RemoteViews remoteViews;

	/**
	 * Set in onStartCommand: false sends progress to the notification, true sends it to RxBus.
	 */
	boolean showNotification ;
	DownloadProgressEvent progressData = new DownloadProgressEvent();
	/**
	 * Created during construction on the main thread, so its messages are handled there, apart
	 * from the downloading worker thread.
	 */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null) {
				return;
			}
			if (!(msg.obj instanceof ProgressValueBean)) {
				return;
			}
			ProgressValueBean progressValueBean = (ProgressValueBean) msg.obj;
			long total = progressValueBean.tatal;
			long current = progressValueBean.current;
			if(!showNotification){
				// The RemoteViews is rebuilt on each message and re-posted under the same id, so
				// it replaces the earlier notification.
				remoteViews = new RemoteViews(getPackageName(), R.layout.notification_downapk_layout);
				// The percentage is current/total scaled to 0-100 and truncated: 512 of 2048 bytes
				// gives 0.25 × 100 = 25, shown as 25%.
				remoteViews.setTextViewText(R.id.tv_curr_percent, (int) (current * 1.0 / total * 100) + "%");
				remoteViews.setProgressBar(R.id.pb_notification, 100,(int) (current * 1.0 / total * 100), false);
				notification.contentView = remoteViews;
				notificationManager.notify(R.layout.notification_downapk_layout, notification);
			}else {
				progressData.value = (int) (current * 1.0 / total * 100);
				RxBus.getInstance().post(progressData);
			}
			// The install starts on a message where current has reached total; installApk then
			// stops the service.
			if (current >= total) {
				//完成
				installApk(targetPath);
			}
		}
	};

	void installApk(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        startActivity(intent);
        stopSelf();
	}

	/**
	 * Builds the ongoing notification at 0% and posts it; handleMessage reuses notification and
	 * notificationManager, so this must run before any progress when showNotification is false.
	 */
	public void showDownloadNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this);
		builder.setSmallIcon(R.mipmap.ic_launcher);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentTitle("示例学院");
		builder.setContentText("示例学院版本更新");
		builder.setTicker("版本更新");
		builder.setOngoing(true);
		if (Build.VERSION.SDK_INT >= 16) {
			notification = builder.build();
		} else {
			notification = builder.getNotification();
		}
		remoteViews = new RemoteViews(getPackageName(), R.layout.notification_downapk_layout);
		remoteViews.setTextViewText(R.id.tv_notification_title, getString(R.string.app_name));
		remoteViews.setTextViewText(R.id.tv_curr_percent,"0%");

		remoteViews.setProgressBar(R.id.pb_notification, 100,0, false);
		notification.contentView = remoteViews;

		notification.contentIntent = PendingIntent.getService(this, 11, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.flags = Notification.FLAG_ONGOING_EVENT;  //常驻通知
		// The layout resource id doubles as the notification id, so later notify and cancel calls
		// address this same notification.
		notificationManager.notify(R.layout.notification_downapk_layout, notification);
	}



	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//开启通知。。。
		showNotification = intent.getBooleanExtra("showNotification",false);
		LogUtils.logDebug("downApkService","showNofi:"+showNotification);
		// This runs before the super call queues the intent for onHandleIntent, so the
		// notification exists before any progress arrives.
		if(!showNotification){
			showDownloadNotification();
		}

		return super.onStartCommand(intent, flags, startId);
	}
}
