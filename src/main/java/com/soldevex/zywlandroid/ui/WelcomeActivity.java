package com.soldevex.zywlandroid.ui;

import android.os.Bundle;
import android.os.Handler;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bus.DownloadProgressEvent;
import com.soldevex.zywlandroid.bus.RxBus;
import com.soldevex.zywlandroid.support.UpdateChecker;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The launcher: asks the server for a newer version (UpdateChecker), then opens MainActivity after
 * a short splash, unless the update dialog holds the user (UpdateChecker sets skipNavigation). From
 * the dialog, cancelling or starting an optional download goes on to MainActivity; a forced update
 * (type 1) stays here and shows the download progress.
 */
public class WelcomeActivity extends ZywlActivity {

    public static boolean skipNavigation = false;

    private static final long SPLASH_DELAY = 2000;

    private final Handler handler = new Handler();
    private UpdateChecker updateChecker;
    private Subscription subscription;
    private boolean navigated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_welcome);
        skipNavigation = false;

        // The download service reports its progress on the bus; the update dialog shows it.
        subscription = RxBus.getInstance().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof DownloadProgressEvent && updateChecker != null) {
                    updateChecker.updateProgress(((DownloadProgressEvent) o).value);
                }
            }
        });

        updateChecker = new UpdateChecker(this);
        updateChecker.setListener(new UpdateChecker.UpdateListener() {
            @Override
            public void onDownloadStarted(int type) {
                if (type != 1) {
                    goMain();
                }
            }

            @Override
            public void onCancel() {
                goMain();
            }
        });
        updateChecker.checkUpdate();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!skipNavigation) {
                    goMain();
                }
            }
        }, SPLASH_DELAY);
    }

    private void goMain() {
        if (navigated || isFinishing()) {
            return;
        }
        navigated = true;
        MainActivity.start(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
