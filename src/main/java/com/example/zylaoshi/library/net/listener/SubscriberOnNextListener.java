/*
 * Receives a request's entity, or an error already turned into a ResponeThrowable.
 */
package com.example.zylaoshi.library.net.listener;

import com.example.zylaoshi.library.net.exception.ResponeThrowable;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);

    void onError(ResponeThrowable e);
}
