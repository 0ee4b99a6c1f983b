/*
 * Shows a web page whose address comes from the fragment arguments under "web_url", inside a
 * ProgressWebView with JavaScript, DOM storage and an extended user agent. initView runs a fixed
 * sequence: it registers for EventBus events, reads the URL, configures the WebView, and picks
 * between the web view and the no-network layout. It then wipes every cookie, plants the saved
 * "cookie" preference for one host, and only after that loads the page. A "refresh_data"
 * RefreshEvent checks the network again and reloads the same URL. onDestroy undoes the EventBus
 * registration made in initView.
 */
package com.bn.bniu.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bn.bniu.R;
import com.bn.bniu.base.BiNiuApplication;
import com.bn.bniu.base.fragment.WindowFragment;
import com.bn.bniu.model.RefreshEvent;
import com.bn.bniu.utils.AppUtils;
import com.bn.bniu.utils.LogUtils;
import com.bn.bniu.utils.NetworkUtils;
import com.bn.bniu.widget.ProgressWebView;
import com.example.zylaoshi.library.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnalysisFragment extends WindowFragment {

    @BindView(R.id.webView)
    ProgressWebView mWebView;
    @BindView(R.id.none_net_layout)
    LinearLayout mNoneNetView;
    private String webUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_webview;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        // The arguments must be set before the view is initialised, otherwise args is null and
        // reading "web_url" throws.
        Bundle args = getArguments();
        webUrl = args.getString("web_url");
        LogUtils.d(webUrl);
        initWebSettings();
        updateNetView();
        // Clearing has to come before syncCookie; in the other order the freshly planted session
        // cookie would be wiped before the first load.
        clearCookies(activity);
        // The boolean result is ignored here, so an empty saved cookie still lets the page load,
        // just without a session.
        syncCookie("http://www.webapp.example/", SPUtils.get("cookie", ""));
        mWebView.loadUrl(webUrl);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebSettings() {
        WebSettings settings = mWebView.getSettings();
        // setMixedContentMode only exists from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        mWebView.setBackgroundColor(Color.WHITE);
        //去掉滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        //水平滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        settings.setUseWideViewPort(true);
        settings.supportMultipleWindows();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Page scripts reach the hosting activity through a global object named "android".
        mWebView.addJavascriptInterface(activity, "android");
        String userAgentString = mWebView.getSettings().getUserAgentString();
        // The app version name and "/demoAPP/" are appended straight after the default agent
        // string, so the server can recognise requests coming from this app.
        mWebView.getSettings().setUserAgentString(userAgentString + AppUtils.getVersionName() + "/demoAPP/");

    }

    /**
     * 移除cookie缓存
     */
    public static void clearCookies(Context context) {
        // CookieSyncManager.getInstance throws unless createInstance has been called first, so the
        // order of these two calls matters.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 同步一下cookie
     */
    public static boolean syncCookie(String url, String cookies) {
        // CookieSyncManager is only needed before API 21
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(BiNiuApplication.getAppContext());
        }
        // Returns true when the manager holds any cookie for url after setting, so false means
        // nothing was stored.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookies);
        String newCookie = cookieManager.getCookie(url);
        return !TextUtils.isEmpty(newCookie);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        // Any other event value is ignored.
        if (refreshEvent.getValue().equals("refresh_data")) {
            updateNetView();
            mWebView.loadUrl(webUrl);
        }
    }

    /**
     * Exactly one of the two views is visible after this runs, depending on the current
     * connectivity.
     */
    public void updateNetView() {
        if (NetworkUtils.isNetworkAvailable()) {
            mNoneNetView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        } else {
            mNoneNetView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed fragment and go on
        // delivering refresh events to it.
        EventBus.getDefault().unregister(this);
    }
}
