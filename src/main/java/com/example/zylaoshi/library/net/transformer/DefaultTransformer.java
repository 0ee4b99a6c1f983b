/*
 * Turns a stream of HttpResponse replies into their data entities. The request is subscribed on
 * the io scheduler, each reply is mapped to getData, errors are normalised, and results arrive on
 * the main thread.
 */
package com.example.zylaoshi.library.net.transformer;

import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.service.HttpResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Runs the request off the main thread and hands the reply's entity to the main thread; a
 * refusal or a failed request arrives as a ResponeThrowable.
 */
public class DefaultTransformer<T> implements Observable.Transformer<HttpResponse<T>, T> {
    @Override
    public Observable<T> call(Observable<HttpResponse<T>> observable) {
        return observable.subscribeOn(Schedulers.io())
                .map(new Func1<HttpResponse<T>, T>() {
                    @Override
                    public T call(HttpResponse<T> response) {
                        // A reply whose data is null gives null here, and RxJava 1 passes that on
                        // to onNext.
                        return response.getData();
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<T>>() {
                    @Override
                    public Observable<T> call(Throwable throwable) {
                        // An error passes through as it is if it is a ResponeThrowable or wraps
                        // one, as the JSON-RPC converter's IOException does. Anything else becomes
                        // a ResponeThrowable with the connection-failure text.
                        if (throwable instanceof ResponeThrowable) {
                            return Observable.error(throwable);
                        }
                        if (throwable.getCause() instanceof ResponeThrowable) {
                            return Observable.error(throwable.getCause());
                        }
                        return Observable.error(new ResponeThrowable(throwable, "网络连接失败，请稍后重试"));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
