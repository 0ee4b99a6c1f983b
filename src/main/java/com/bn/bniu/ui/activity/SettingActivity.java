/*
 * Settings screen that shows the app version and the cache size, and routes taps on five rows to
 * the about page, the agreement web page, profile editing, cache clearing and logout. Logout first
 * asks for confirmation in a dialog and then sends a signout call. On success it clears the stored
 * profile, posts refresh_data and closes; on failure it only closes. The cache row's text is read
 * again from CacheManager after each clear.
 */
package com.bn.bniu.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bn.bniu.R;
import com.bn.bniu.ApiService;
import com.bn.bniu.analytics.UmengAnalytics;
import com.bn.bniu.base.activity.TopBarActivity;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.model.RefreshEvent;
import com.bn.bniu.utils.SpanTextHelper;
import com.bn.bniu.utils.ToastUtils;
import com.bn.bniu.utils.AppUtils;
import com.bn.bniu.utils.CacheManager;
import com.bn.bniu.utils.DialogUtil;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.utils.ProfileManager;
import com.bn.bniu.widget.CustomDialog;
import com.bn.bniu.widget.SingleLineFormView;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;

import org.greenrobot.eventbus.EventBus;

import okhttp3.RequestBody;

/**
 * 个人中心：设置
 */
public class SettingActivity extends TopBarActivity {

    @BindView(R.id.setting_cache)
    SingleLineFormView mCache;
    @BindView(R.id.m_current_version)
    TextView mCurrentVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        // A tab is appended to the label so the version name sits after a gap.
        mCurrentVersion.setText(
                SpanTextHelper.join(new String[]{
                        getString(R.string.tv_user_current_version) + "\t",
                        AppUtils.getVersionName()
                }));
        refreshCacheSize();
    }

    @Override
    protected void initPage() {
        showTitle(getString(R.string.tv_user_setting));
    }

    @OnClick({R.id.setting_cache,
            R.id.setting_about_us,
            R.id.setting_user_register,
            R.id.m_info_logout_tv,
            R.id.setting_modify_info
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_about_us:
                UmengAnalytics.onEvent(activity, "aboutUsClick");
                this.startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.setting_user_register:
                // The agreement page opens in H5WebViewActivity, which gets the page address and
                // title as extras.
                startActivity(new Intent(context, H5WebViewActivity.class)
                        .putExtra("web_url", "http://www.coinapp.example/app/agreement")
                        .putExtra("title", getString(R.string.tv_tk_title)));
                break;
            case R.id.setting_modify_info:
                startActivity(new Intent(context, UserInfoActivity.class));
                break;
            case R.id.setting_cache:
                // The cache is cleared first and the size read again after, so the row shows the
                // size left after the clear.
                CacheManager.clearCache(context);
                refreshCacheSize();
                break;
            case R.id.m_info_logout_tv:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    private void showLogoutDialog() {
        /**
         * 退出确认
         */
        DialogUtil.showContentDialog(context, getString(R.string.set_dialog_makeSure_exit), new CustomDialog.Callback() {
            @Override
            public void onEnter(Dialog dialog) {
                signOut();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void signOut() {
        JsonRpcUtil jsonRpcUtil = new JsonRpcUtil();
        // The signout call is built with null params, and only the method name sets it apart.
        RequestBody body = jsonRpcUtil.buildRequestBody(null, "signout");

        SubscriberOnNextListener listener = new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object bean) {
                ToastUtils.showShort("退出成功");
                // The stored profile is cleared and the refresh event posted only on success;
                // onError just closes and leaves the profile as it is.
                ProfileManager.clearProfile();
                EventBus.getDefault().post(new RefreshEvent("refresh_data"));
                finish();
            }

            @Override
            public void onError(ResponeThrowable e) {
                finish();
            }
        };

        ProgressSubscriber subscriber = new ProgressSubscriber<>(listener, this, false);
        HttpUtils.getInstance()
                .getRetofitClinet()
                .setBaseUrl(AppPreferences.preferences.getString("environment_flag", ""))
                .builder(ApiService.class)
                .signOut(body)
                .compose(new DefaultTransformer())
                .subscribe(subscriber);
    }

    /**
     * 刷新缓存大小
     */
    private void refreshCacheSize() {
        // If getCacheSize throws, the stack trace is printed and the row keeps its previous text.
        try {
            mCache.setRightTV(CacheManager.getCacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
