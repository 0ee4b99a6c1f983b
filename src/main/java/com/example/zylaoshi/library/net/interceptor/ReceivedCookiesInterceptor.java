/*
 * After each reply, joins the name=value part of every Set-Cookie header and stores the result,
 * overwriting the string saved before.
 */
package com.example.zylaoshi.library.net.interceptor;

import com.example.zylaoshi.library.utils.SPUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the cookies a reply sets (the session) under SPUtils "cookie", as "name=value; …".
 */
public class ReceivedCookiesInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        List<String> cookies = response.headers("Set-Cookie");
        // A reply without cookies leaves the stored session as it was.
        if (!cookies.isEmpty()) {
            StringBuilder joined = new StringBuilder();
            for (String cookie : cookies) {
                if (joined.length() > 0) {
                    joined.append("; ");
                }
                // Keeps only the part before the first ';', which drops attributes, so "sid=ab;
                // Path=/" gives "sid=ab".
                joined.append(cookie.split(";")[0]);
            }
            SPUtils.put("cookie", joined.toString());
        }
        return response;
    }
}
