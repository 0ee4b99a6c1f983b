/*
 * Shows a web page, given by the "web_url" argument, in a ProgressWebView and swaps in a
 * no-network layout while the connection is down. initView configures the WebView, clears all
 * cookies, copies the stored "cookie" preference into the cookie store for one fixed domain and
 * then loads the page. A "refresh_data" RefreshEvent checks the network again and reloads the same
 * URL. EventBus registration lasts from initView until onDestroy.
 */
package com.bn.bniu.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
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

/**
 * 先行说明
 */
public class IntroduceFragment extends WindowFragment {

    @BindView(R.id.webView)
    ProgressWebView mWebView;
    @BindView(R.id.none_net_layout)
    LinearLayout mNoneNetView;
    /**
     * Set once from the arguments in initView and reused by every refresh.
     */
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
        // The arguments must carry "web_url", since the page address has no other source.
        webUrl = getArguments().getString("web_url");
        initWebSettings();
        updateNetView();
        // All cookies are wiped before syncing, so the stored value is the only cookie the next
        // line adds for the page load.
        clearCookies(activity);
        // The cookie is set before loadUrl so that the first request can carry it.
        syncCookie("http://www.appsite.example/", SPUtils.get("cookie", ""));
        mWebView.loadUrl(webUrl);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebSettings() {
        WebSettings webSettings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks loading of http resources inside https pages on API 21 and above, where this
            // setting exists.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        /*不使用缓存*/
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);  //开启本地存储
        webSettings.setDatabaseEnabled(true);
        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        mWebView.setHorizontalScrollBarEnabled(false);
        // A wide viewport together with overview mode lets the page's viewport settings decide the
        // layout width and zooms out to fit.
        webSettings.setUseWideViewPort(true);
        webSettings.supportMultipleWindows();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Makes the host activity reachable from page JavaScript under the name "android".
        mWebView.addJavascriptInterface(activity, "android");
        String userAgent = mWebView.getSettings().getUserAgentString();
        // Appends the app's version name and a fixed app tag to the default user agent string.
        mWebView.getSettings().setUserAgentString(userAgent + AppUtils.getVersionName() + "/bniuAPP/");
    }


    /**
     * 清除cookie
     */
    public static void clearCookies(Context context) {
        // The CookieSyncManager instance must exist before getInstance is called. removeAllCookie
        // clears cookies for every domain, and sync flushes the change to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 同步cookie
     *
     * @param domain      域名  .baidu.com
     * @param cookieValue cookie的内容
     */
    public static boolean syncCookie(String domain, String cookieValue) {
        // Below API 21, CookieManager needs a CookieSyncManager instance to exist; newer versions
        // do not.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(BiNiuApplication.getAppContext());
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(domain, cookieValue);
        // Success is judged by reading the domain's cookies back: the method returns true if any
        // cookie exists for the domain.
        String newCookie = cookieManager.getCookie(domain);
        LogUtils.d("新的Cookie-------" + !TextUtils.isEmpty(newCookie));
        return !TextUtils.isEmpty(newCookie);
    }


    /**
     * 刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        // Only "refresh_data" reloads the page. The network layout is updated first, so an offline
        // device sees the placeholder instead of the WebView.
        if (refreshEvent.getValue().equals("refresh_data")) {
            updateNetView();
            mWebView.loadUrl(webUrl);
        }
    }

    /**
     * 更新网络状态布局
     */
    public void updateNetView() {
        // Exactly one of the two views is visible at a time.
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
        EventBus.getDefault().unregister(this);
    }


}
