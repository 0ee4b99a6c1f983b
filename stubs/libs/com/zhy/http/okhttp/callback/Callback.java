/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry here serves: a request's
 * callback, parsed on the network thread and answered on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onResponse(T response, int id);

    public abstract void onError(Call call, Exception e, int id);

    public void inProgress(float progress, long total, int id) {
    }

    public void onAfter(int id) {
    }
}
