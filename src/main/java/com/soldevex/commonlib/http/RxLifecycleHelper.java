/*
 * Builds an Observable transformer for API calls whose items must be ApiResponse instances. Each
 * item is flat-mapped: error_code 0 re-emits it through createSuccess, and any other code becomes
 * an ApiException error. The request is subscribed on io and observed on the main thread; a given
 * lifecycle subject can end it early.
 */
package com.soldevex.commonlib.http;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.LogUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxLifecycleHelper {

    /**
     * Turns responses with a non-zero error code into {@link ApiException}s, switches threads and,
     * when a lifecycle subject is given, ends the request once it emits the given event.
     *
     * @param event the lifecycle event
     * @param lifecycle the subject controller
     * @param <T> t
     * @return Observable.Transformer
     */
    public static <T> Observable.Transformer<T, T> bindUntilEvent(final ActivityLifeCycleEvent event,
                                                                  final rx.subjects.PublishSubject<ActivityLifeCycleEvent> lifecycle) {
        return new Observable.Transformer() {
            @Override
            public Object call(Object o) {
                return transformRequest((Observable<T>) o);
            }

            // subscribeOn is applied twice; the io call, nearer the source, sets the thread the
            // source is subscribed on, and unsubscription also runs on io.
            public Observable<T> transformRequest(Observable<T> source) {
                // The two branches differ only in takeUntil and in logging successful responses; a
                // null lifecycle selects the branch without either.
                return lifecycle == null ? source.flatMap(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return checkResponse((T) o);
                    }

                    public Observable<T> checkResponse(T response) {
                        // An item that is not an ApiResponse makes this cast throw, which flatMap
                        // turns into onError.
                        ApiResponse apiResponse = (ApiResponse) response;

                        if (apiResponse.error_code == 0) {
                            return createSuccess(response);
                        }

                        // For example error_code 101 yields onError with an ApiException of code
                        // 101 (WRONG_PASSWORD) and the response's reason as its message.
                        return Observable.error(new ApiException(apiResponse.error_code, apiResponse.getReason()));
                    }
                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()) : source.flatMap(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return checkResponse((T) o);
                    }

                    public Observable<T> checkResponse(T response) {
                        ApiResponse apiResponse = (ApiResponse) response;

                        if (apiResponse.error_code == 0) {
                            LogUtils.logDebug("RxHelper", apiResponse.toString());
                            return createSuccess(response);
                        }

                        return Observable.error(
                                new ApiException(apiResponse.error_code, apiResponse.getReason()));
                    }
                }).takeUntil(lifecycle.filter(
                        new Func1() {
                            @Override
                            public Object call(Object o) {
                                return isSameEvent((ActivityLifeCycleEvent) o);
                            }

                            // takeUntil completes the downstream and unsubscribes from the request
                            // on the first lifecycle event equal to event; other events are
                            // ignored.
                            public Boolean isSameEvent(ActivityLifeCycleEvent lifecycleEvent) {
                                return lifecycleEvent.equals(event);
                            }
                        })).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }


    /**
     * Emits the value once and then completes; a null value produces completion with no item, so a
     * null response reaches subscribers as an empty stream.
     */
    private static <T> Observable<T> createSuccess(final T value) {
        Observable ob = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emitValue((Subscriber) o);
            }

            public void emitValue(Subscriber<? super T> subscriber) {
                try {
                    if (value != null) {
                        subscriber.onNext(value);
                    }

                    subscriber.onCompleted();
                } catch (Exception e) {
                    // If the subscriber's onNext or onCompleted throws, the exception is delivered
                    // to that subscriber's onError.
                    subscriber.onError(e);
                }

            }
        });
        return ob;
    }
}
