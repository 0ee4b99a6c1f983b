/*
 * Shows, without a top-bar shadow, the page whose URL arrives in the intent's "web_url" extra,
 * using the web view from BaseWebViewActivity. The back key first walks back through the page's
 * history. When there is no history left, the activity closes only on a second back press within
 * two seconds of the previous one.
 */
package com.bn.bniu.ui.activity;

import android.view.KeyEvent;

import com.bn.bniu.R;
import com.bn.bniu.base.activity.BaseWebViewActivity;
import com.bn.bniu.utils.ToastUtils;

public class FakeWebViewActivity extends BaseWebViewActivity {

    private String webUrl;
    /**
     * Zero means back has not been pressed yet at the top of the history. Otherwise it holds the
     * time of the last such press in milliseconds.
     */
    private long lastBackPressTime = 0;


    @Override
    protected void initPage() {
        // Runs the base setup before changing the shadow, so the top bar already exists.
        super.initPage();
        setTopBarShadow(false);
    }

    @Override
    protected void loadPage() {
        webUrl = getIntent().getStringExtra("web_url");
        mWebView.loadUrl(webUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:/*返回*/
                // Web history takes precedence, so the exit prompt appears only on the first page.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();// 返回上一页面
                } else {
                    // Example: a press at 10,000 ms stores that time. A press at 11,500 ms gives
                    // 1,500 < 2,000 and finishes; a press at 13,000 ms instead gives 3,000, which
                    // restarts the window and shows the prompt again.
                    if (lastBackPressTime > 0) {
                        long currTime = System.currentTimeMillis();
                        long lapseTime = currTime - lastBackPressTime;// 时间间隔
                        if (lapseTime < 2000) {
                            // 两次按返回键间隔小于2秒则退出
                            finish();
                        } else {
                            lastBackPressTime = currTime;
                            ToastUtils.showShort(getString(R.string.press_the_exit_again_text));
                        }
                    } else {
                        lastBackPressTime = System.currentTimeMillis();
                        ToastUtils.showShort(getString(R.string.press_the_exit_again_text));
                    }
                }
                // Consuming the event stops the default back handling from closing the activity on
                // the first press.
                return true;
        }
        // Keys other than back get their default handling, such as the volume.
        return super.onKeyDown(keyCode, event);
    }
}
