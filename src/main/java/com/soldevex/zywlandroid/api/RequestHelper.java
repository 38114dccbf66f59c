/*
 * Provides one app-wide entry point that binds a request Observable to a lifecycle event,
 * optionally shows the subscriber's dialog, and hands the stream to the common library's load
 * before subscribing the ProgressSubscriber.
 */
package com.soldevex.zywlandroid.api;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.http.RxLifecycleHelper;

import rx.Observable;
import rx.functions.Action0;

public class RequestHelper {
    private RequestHelper() {}

    /**
     * The JVM initialises this holder class on first use, so the single instance is created lazily
     * and only once, even across threads.
     */
    private static class InstanceHolder {
        private static final RequestHelper instance = new RequestHelper();
    }

    public static RequestHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The lifecycle binding is applied before doOnSubscribe, and the result goes to the common
     * loader with key, isOnce and forceRefresh. With showProgress false, sub.showLoadingDialog is
     * never called and no dialog appears.
     */
    public void subscribe(Observable dataFlow, ProgressSubscriber sub, String key, ActivityLifeCycleEvent event, rx.subjects.PublishSubject<ActivityLifeCycleEvent> lifecycle, boolean isOnce, boolean forceRefresh, boolean showProgress) {
        com.soldevex.commonlib.http.RequestHelper.load(key, dataFlow
                .compose(RxLifecycleHelper.bindUntilEvent(event, lifecycle))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (showProgress) {
                            sub.showLoadingDialog();
                        }
                    }
                }), isOnce, forceRefresh)
                .subscribe(sub);
    }
}
