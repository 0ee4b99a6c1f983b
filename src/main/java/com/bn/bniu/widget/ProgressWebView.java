/*
 * Bridge web view that draws a thin horizontal progress bar along its top edge. The constructor
 * adds the bar as a child and installs a chrome client that updates or hides it as pages load.
 * Scroll changes move the bar so it stays at the visible top.
 */
package com.bn.bniu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.bn.bniu.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class ProgressWebView extends BridgeWebView {

  private ProgressBar progressBar;
  public ProgressWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    progressBar = new ProgressBar(context, null,
        android.R.attr.progressBarStyleHorizontal);
    progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.wallet_webview_seekbar));
    // Full width and 3 dp tall, which is 6 px at a density of 2, placed at 0,0 in absolute
    // coordinates.
    progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT,
        (int) (3 * getResources().getDisplayMetrics().density), 0, 0));
    addView(progressBar);
    
    // Only this chrome client drives the bar, so installing another one elsewhere stops the
    // progress updates.
    setWebChromeClient(new ProgressChromeClient());

              }
  
  
  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    // Absolute children scroll with the web content, so the bar is moved to the scroll offset l, t
    // to keep it at the top of the visible area.
    LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
    lp.x = l;
    lp.y = t;
    progressBar.setLayoutParams(lp);
    super.onScrollChanged(l, t, oldl, oldt);
  }
  
  private class ProgressChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      // At 100 the bar is hidden; any later progress below 100 shows it again.
      if (newProgress == 100) {
        progressBar.setVisibility(GONE);
      } else {
        if (progressBar.getVisibility() == GONE)
          progressBar.setVisibility(VISIBLE);
        progressBar.setProgress(newProgress);
      }
      super.onProgressChanged(view, newProgress);
    }
    
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    	return super.onJsAlert(view, url, message, result);
    }
    
  }
}
