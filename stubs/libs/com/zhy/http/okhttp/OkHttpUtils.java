/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry here serves: a GET request
 * builder whose download is handed on to OkHttp.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static OkHttpClient getClient() {
        return client;
    }
}
