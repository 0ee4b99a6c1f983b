/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), not rebuilt here. share() records what
 * was shared (getShared) and answers through the callback: to WeChat only while an account is set
 * in UMShareAPI, else with the "not installed" error 2008.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private static final List<ShareAction> shared = new ArrayList<>();
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMImage image;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public static List<ShareAction> getShared() {
        return shared;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMImage getImage() {
        return image;
    }

    public UMWeb getWeb() {
        return web;
    }

    public void share() {
        final boolean toWeChat = platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE;
        final boolean delivered = !toWeChat || UMShareAPI.get(activity).isInstall(activity, platform);
        if (delivered) {
            shared.add(this);
        }
        if (callback == null) {
            return;
        }
        // No app is opened: the callback gets onStart and then onResult or onError on the main
        // thread, while the SDK's result comes only after the user returns from the share target.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(platform);
                if (delivered) {
                    callback.onResult(platform);
                } else {
                    callback.onError(platform, new Throwable("错误码：2008 错误信息：没有安装应用"));
                }
            }
        });
    }
}
