/*
 * Keeps one OkHttpClient for the process and builds Retrofit services over it. Each request passes
 * HeaderInterceptor, which adds the stored cookie, and then ReceivedCookiesInterceptor, which
 * stores any new ones, so a login reply's session goes out on later calls. Replies go through a
 * converter that throws on a JSON-RPC error object and otherwise parses only the result member
 * into the declared type.
 */
package com.example.zylaoshi.library.net.http;

import android.text.TextUtils;

import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.interceptor.HeaderInterceptor;
import com.example.zylaoshi.library.net.interceptor.ReceivedCookiesInterceptor;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * The app's one HTTP client: OkHttp with the session-cookie interceptors, and Retrofit services
 * over it whose JSON-RPC replies are unwrapped to their "result", a JSON-RPC "error" becoming a
 * ResponeThrowable with the server's message.
 */
public class HttpUtils {
    /** The online address, used while no base URL is set. */
    public static final String DEFAULT_BASE_URL = "https://app.example/";
    /**
     * Created lazily by getInstance, which is synchronized so that two threads cannot build two
     * clients.
     */
    private static HttpUtils instance;
    private final OkHttpClient okHttpClient;
    private final RetrofitClient retrofitClient = new RetrofitClient();
    private final Gson gson = new Gson();

    private HttpUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public RetrofitClient getRetofitClinet() {
        return retrofitClient;
    }

    public class RetrofitClient {
        private String baseUrl = DEFAULT_BASE_URL;

        public RetrofitClient setBaseUrl(String baseUrl) {
            // Null or empty falls back to the default, and a missing trailing slash is added
            // because Retrofit's baseUrl rejects a path that doesn't end in '/'. For example,
            // "host:8080/api" becomes "host:8080/api/".
            this.baseUrl = TextUtils.isEmpty(baseUrl) ? DEFAULT_BASE_URL
                    : baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
            return this;
        }

        public <T> T builder(Class<T> service) {
            // A new Retrofit is built on every call, so a service keeps the base URL in force when
            // it was built, even if setBaseUrl runs later.
            return new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(new JsonRpcConverterFactory())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(service);
        }
    }

    private class JsonRpcConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws IOException {
                    // Reads the whole body as one JSON object, and a reply that isn't an object
                    // makes getAsJsonObject throw.
                    JsonObject reply = JsonParser.parseString(body.string()).getAsJsonObject();
                    if (reply.has("error") && reply.get("error").isJsonObject()) {
                        JsonObject error = reply.getAsJsonObject("error");
                        // Wrapping the error in an IOException lets it pass the converter's throws
                        // clause. DefaultTransformer later unwraps the cause, so onError gets the
                        // server's message.
                        throw new IOException(new ResponeThrowable(null, error.get("message").getAsString()));
                    }
                    // A reply with no result member gives null here.
                    return gson.fromJson(reply.get("result"), type);
                }
            };
        }

    }
}
