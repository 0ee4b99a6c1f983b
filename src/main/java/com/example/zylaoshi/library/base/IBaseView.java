package com.example.zylaoshi.library.base;

import rx.Observable;

/**
 * A screen that requests run for: bindToLife ends a request's stream with the screen.
 */
public interface IBaseView {
    <T> Observable.Transformer<T, T> bindToLife();
}
