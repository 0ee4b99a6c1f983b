/*
 * Checks the network module end to end against the test server. It covers a reply unwrapped to its
 * entity, a server refusal and a dead server both ending in onError with their text, and the
 * session cookie set by login being sent on the next call. call resets the two fields and waits
 * until one of them is set, so each check reads only the outcome of the latest call.
 */
package com.bn.bniu.net;

import com.bn.bniu.ApiService;
import com.bn.bniu.AppTest;
import com.bn.bniu.crypto.ApiSigner;
import com.bn.bniu.entity.IndexEntity;
import com.bn.bniu.entity.ProfileEntity;
import com.bn.bniu.entity.UserRegisterEntity;
import com.bn.bniu.utils.JsonRpcUtil;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;
import com.example.zylaoshi.library.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import okhttp3.RequestBody;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NetworkModuleTest extends AppTest {
    private Object result;
    private ResponeThrowable error;

    /**
     * Retargets the shared singleton client on every call, so the service built right after uses
     * this URL.
     */
    private ApiService api(String baseUrl) {
        return HttpUtils.getInstance().getRetofitClinet().setBaseUrl(baseUrl).builder(ApiService.class);
    }

    private <T> void call(Observable<com.example.zylaoshi.library.net.service.HttpResponse<T>> observable) throws Exception {
        result = null;
        error = null;
        observable.compose(new DefaultTransformer<T>()).subscribe(new ProgressSubscriber<>(new SubscriberOnNextListener<T>() {
            @Override
            public void onNext(T t) {
                result = t;
            }

            @Override
            public void onError(ResponeThrowable e) {
                error = e;
            }
        }, RuntimeEnvironment.getApplication(), false));
        // waitFor runs the main looper, where DefaultTransformer delivers. A null entity would
        // never end the wait.
        waitFor(() -> result != null || error != null);
    }

    private static RequestBody body(HashMap<String, Object> params, String method) {
        // Wraps the params and the method name with the app's JSON-RPC request builder.
        return new JsonRpcUtil().buildRequestBody(params, method);
    }

    @Test
    public void replyIsUnwrappedToItsEntity() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageSize", 8);
        call(api(server.baseUrl()).getIndexData(body(params, "index")));
        IndexEntity index = (IndexEntity) result;
        assertEquals("主流币", index.getList().getCategory().get(0).getCategory_name());
        assertEquals("BTC", index.getList().getCategory().get(0).getList().get(0).getCoin_symbol());
    }

    @Test
    public void refusalAndFailureReachOnErrorWithTheirMessage() throws Exception {
        // With no cookie stored, the server answers profile with a JSON-RPC error, and its message
        // arrives unchanged.
        call(api(server.baseUrl()).fetchProfile(body(null, "profile")));
        assertNull(result);
        assertEquals("请先登录", error.getMessage());

        // Stopping the server makes the connection fail, and that transport error is wrapped with
        // the fixed connection-failure text.
        server.stop();
        call(api(server.baseUrl()).fetchProfile(body(null, "profile")));
        assertEquals("网络连接失败，请稍后重试", error.getMessage());
    }

    @Test
    public void sessionCookieFromLoginIsSentAfterwards() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", "13800000001");
        params.put("node_name", "register");
        // Signed before "sign" is added, as in AppTest.login.
        params.put("sign", ApiSigner.sign(params));
        call(api(server.baseUrl()).registerUser(body(params, "messageAuth")));
        String key = ((UserRegisterEntity) result).getKey();

        HashMap<String, Object> login = new HashMap<>();
        login.put("username", "13800000001");
        login.put("sms_key", key);
        login.put("sms_code", server.sentCode("13800000001"));
        login.put("source_code", "");
        // Before login nothing is stored, so HeaderInterceptor sends no Cookie header.
        assertTrue(((String) SPUtils.get("cookie", "")).isEmpty());
        call(api(server.baseUrl()).getProfile(body(login, "login")));
        // ReceivedCookiesInterceptor has stored the login reply's Set-Cookie.
        assertFalse(((String) SPUtils.get("cookie", "")).isEmpty());

        // profile now succeeds because the stored cookie is sent, and the phone shows the answer
        // is for the logged-in user.
        call(api(server.baseUrl()).fetchProfile(body(null, "profile")));
        assertEquals("13800000001", ((ProfileEntity) result).getPhone());
    }

}
