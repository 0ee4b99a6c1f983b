/*
 * Loads the URL from the intent's "web_url" extra into the web view that BaseWebViewActivity
 * provides.
 */
package com.bn.bniu.ui.activity;

import com.bn.bniu.base.activity.BaseWebViewActivity;

public class H5WebViewActivity extends BaseWebViewActivity {

    private String webUrl;

    @Override
    protected void loadPage() {
        webUrl = getIntent().getStringExtra("web_url");
        mWebView.loadUrl(webUrl);
    }
}
