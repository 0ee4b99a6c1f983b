/*
 * loadPage runs inside initViews, during BaseActivity.onCreate, before TopBarActivity adds the
 * bar, so it must not touch the bar. The web view is configured first, so the page loads with
 * JavaScript and DOM storage on and the client installed. The title is set afterwards, in
 * initPage.
 */
package com.bn.bniu.base.activity;

import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bn.bniu.R;
import com.bn.bniu.widget.ProgressWebView;

/**
 * A web page under the top bar, titled by the "title" extra; the subclass loads its page in
 * loadPage. Back steps back through the page history before closing.
 */
public abstract class BaseWebViewActivity extends TopBarActivity {
    protected ProgressWebView mWebView;

    protected abstract void loadPage();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_webview;
    }

    @Override
    protected void initViews() {
        mWebView = findViewById(R.id.webView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this same view and returns true, so navigation never leaves
                // for another app and builds the history that the back key walks.
                view.loadUrl(url);
                return true;
            }
        });
        loadPage();
    }

    @Override
    protected void initPage() {
        showTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once no history is left, back falls through to the default handling, which closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
