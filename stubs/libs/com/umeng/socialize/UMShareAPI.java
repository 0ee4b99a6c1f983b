/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), a WeChat sign-in and share service that
 * is not rebuilt here. WeChat counts as installed only while an account is set with
 * setWeChatAccount (keys screen_name, openid, iconurl); sign-in answers with that account, and
 * without one fails with the SDK's "not installed" error 2008.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> weChatAccount;
    private boolean authorized;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public static void setWeChatAccount(Map<String, String> account) {
        weChatAccount = account;
        INSTANCE.authorized = false;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return weChatAccount != null;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized && weChatAccount != null;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        // Answers on the main thread without opening any app, while the SDK hands authorisation to
        // the platform's app.
        answer(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        answer(platform, 2, listener);
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (weChatAccount == null) {
                    listener.onError(platform, action, new Throwable("错误码：2008 错误信息：没有安装应用"));
                    return;
                }
                authorized = true;
                Map<String, String> data = new HashMap<>();
                if (action == 0) {
                    data.put("openid", weChatAccount.get("openid"));
                } else {
                    data.putAll(weChatAccount);
                }
                listener.onComplete(platform, action, data);
            }
        });
    }

    /**
     * Empty here; the SDK needs this call to deliver results that come back from the platform's
     * app.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
