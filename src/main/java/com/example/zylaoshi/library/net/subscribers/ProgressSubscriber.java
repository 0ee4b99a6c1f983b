/*
 * Bridges an Rx stream to a SubscriberOnNextListener and holds an indeterminate, non-cancelable
 * dialog from onStart until the stream ends. The dialog field is the only state, and dismiss
 * clears it on both completion and error.
 */
package com.example.zylaoshi.library.net.subscribers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;

import rx.Subscriber;

/**
 * Hands a request's entity or error to the listener, showing a progress dialog meanwhile when
 * asked to and the context is an Activity.
 */
public class ProgressSubscriber<T> extends Subscriber<T> {
    private final SubscriberOnNextListener<T> listener;
    private final Context context;
    private final boolean showProgress;
    private ProgressDialog dialog;

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context, boolean showProgress) {
        this.listener = listener;
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    public void onStart() {
        // An application context cannot host a dialog, so only an Activity gets one. The null
        // check stops a second dialog from opening.
        if (showProgress && context instanceof Activity && dialog == null) {
            dialog = ProgressDialog.show(context, null, null, true, false);
        }
    }

    @Override
    public void onNext(T t) {
        listener.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        // Any other throwable is wrapped with the fixed connection-failure text, so the listener
        // always gets a ResponeThrowable.
        listener.onError(e instanceof ResponeThrowable ? (ResponeThrowable) e
                : new ResponeThrowable(e, "网络连接失败，请稍后重试"));
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
