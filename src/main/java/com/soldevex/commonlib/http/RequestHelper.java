/*
 * Prepares an API Observable for subscription. Unless it is a database operation, an empty
 * Observable scheduled on io and observed on the main thread is concatenated in front, and null
 * items are filtered out.
 */
package com.soldevex.commonlib.http;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @desc 请求辅助类
 */
public class RequestHelper {

    /**
     * 在请求前拼接一个只发出完成事件的Observable（io线程订阅，主线程观察），并过滤掉null结果
     *
     * @param reqTag               请求标识（未使用）
     * @param ob                   请求api时的Observable
     * @param isNeedCheckErrorCode 为true时请求结果经过一次原样映射
     * @param isDbOpera            为true时直接返回请求的Observable，不做拼接和过滤
     * @param <T>                  返回的实例
     *
     * @return
     */
    public static <T> Observable<T> load(String reqTag, Observable<T> ob, boolean isNeedCheckErrorCode, boolean isDbOpera) {
        // Emits no items, only onCompleted; the request runs only after this empty stream has
        // completed on the main thread.
        Observable ob2 = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emitComplete((Subscriber) o);
            }

            public void emitComplete(Subscriber<? super T> subscriber) {
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        if (isNeedCheckErrorCode) {
            ob = ob.map(new Func1<T, T>() {
                @Override
                public T call(T result) {
                    return result;
                }
            });
        }

        // concat subscribes to ob only after ob2 completes, so ob is subscribed from the main
        // thread unless it has its own scheduler; with isDbOpera true, ob is returned with no
        // thread change and null items pass through.
        ob2 = isDbOpera ? ob : Observable.concat(ob2, ob)
                .filter(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return isNotNull((T) o);
                    }

                    public Boolean isNotNull(T response) {
                        return response != null;
                    }
                });

        return ob2;
    }
}
