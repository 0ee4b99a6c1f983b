/*
 * Copies the cookie string saved by ReceivedCookiesInterceptor into the Cookie header of every
 * outgoing request, replacing any Cookie header already set. With nothing stored, the request goes
 * out unchanged. SPUtils.init must have run first.
 */
package com.example.zylaoshi.library.net.interceptor;

import android.text.TextUtils;

import com.example.zylaoshi.library.utils.SPUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the session cookie that ReceivedCookiesInterceptor kept.
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String cookie = SPUtils.get("cookie", "");
        Request.Builder builder = chain.request().newBuilder();
        if (!TextUtils.isEmpty(cookie)) {
            builder.header("Cookie", cookie);
        }
        return chain.proceed(builder.build());
    }
}
