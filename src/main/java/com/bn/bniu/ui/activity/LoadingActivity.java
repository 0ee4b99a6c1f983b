/*
 * Shows a full-screen splash and then picks the next screen. initViews either starts a two-second
 * timer at once or, for versionCode 15000 and up on two listed channels, first asks the server for
 * a status. Status 1 opens a web page and finishes; status 0 or a failed request starts the timer.
 * When the timer ends, jumpToNextPage goes to SplashActivity or HomeActivity and finishes.
 * onDestroy cancels and nulls the shared timer, so every later start checks it for null first.
 */
package com.bn.bniu.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.bn.bniu.HomeActivity;
import com.bn.bniu.R;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.ApiService;
import com.bn.bniu.base.activity.BaseActivity;
import com.bn.bniu.entity.FakeEntity;
import com.bn.bniu.utils.StatusBarUtil;
import com.bn.bniu.utils.SpanTextHelper;
import com.bn.bniu.utils.AppUtils;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bumptech.glide.Glide;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;

import okhttp3.RequestBody;

public class LoadingActivity extends BaseActivity {


    private CountDownTimer countDownTimer;
    /**
     * Used as both the length and the tick interval, so onFinish fires once after 2000 ms and
     * onTick has nothing to do.
     */
    private final int splashDelay = 2000;//启动页面显示时间


    @Override
    protected int getLayoutId() {
        // Window features can only be requested before content is set, so these calls depend on
        // getLayoutId being read before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_loading;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setTranslucent(this);
        String channel = AppUtils.getChannel();
        // For example, versionCode 14999 starts the timer at once, while 15000 goes on to the
        // channel check.
        if (AppUtils.getVersionCode() < 15000) {
            //老版本不用渠道判断
            countDownTimer.start();
        } else {
            //新版本渠道判断
            if (TextUtils.equals(channel, "tencent") || TextUtils.equals(channel, "huawei")) {
                checkFakeStatus();
            } else {
                countDownTimer.start();
            }
        }
    }

    private void checkFakeStatus() {
        RequestBody body = new JsonRpcUtil().buildRequestBody(null, "is_fake");
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(new SubscriberOnNextListener<FakeEntity>() {
            @Override
            public void onNext(FakeEntity t) {
                handleFakeStatus(t);
            }


            public void handleFakeStatus(FakeEntity entity) {
                // When the entity is null, client_name is not "Android", or fake_status is neither
                // 0 nor 1, no branch runs and the timer is not started from here.
                if (entity != null) {
                    //客户端名称
                    String clientName = entity.getClient_name(); // Android
                    if (TextUtils.equals(clientName, "Android")) {
                        int fakeStatus = entity.getFake_status();
                        if (fakeStatus == 1) {
                            //打开H5页面代替首页
                            startActivity(new Intent(context, FakeWebViewActivity.class).putExtra("title", "示例应用").
                                    putExtra("web_url", "https://www.news-portal.example/app/list/info"));
                            LoadingActivity.this.finish();
                        } else if (fakeStatus == 0 && countDownTimer != null) {
                            //正常进入首页
                            countDownTimer.start();
                        }
                    }
                }
            }

            @Override
            public void onError(ResponeThrowable e) {
                // Without an answer the app starts as usual, unless the screen has closed.
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
            }
        }, activity, false);

        // The base URL comes from the environment_flag preference, which is empty when unset.
        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", "")).builder(ApiService.class).getFakeData(body).compose(new
                DefaultTransformer()).subscribe(progressSubscriber);
    }

    {
        // An instance initializer runs before any lifecycle method, so the timer already exists
        // when initViews starts it.
        countDownTimer = new CountDownTimer(splashDelay, splashDelay) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                jumpToNextPage();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void jumpToNextPage() {
        String savedVersionName = AppPreferences.preferences.getString("save_versionname", "0");
        String currentVersion = AppUtils.getVersionName();
        // The splash screen is chosen when SpanTextHelper.isVersionGreater reports a difference
        // between the saved version name (default "0") and the current one, or when splash_show is
        // true, which is its default.
        boolean isNewVersion = SpanTextHelper.isVersionGreater(savedVersionName, currentVersion);
        boolean showSplash = AppPreferences.preferences.getBoolean("splash_show", true);
        if (isNewVersion || showSplash) {
            // Glide's disk cache has to be cleared off the main thread, while clearMemory runs on
            // it, hence the split between the new thread and the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();

            Glide.get(context).clearMemory();
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        // Finishing removes the loading screen, so Back does not return to it.
        this.finish();
    }
}
