/*
 * Fills AnalysisFragment's two view fields by looking up their ids in the given root view, failing
 * if either view is missing or has the wrong type. unbind nulls both fields again so the fragment
 * stops holding on to the views.
 */
package com.bn.bniu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bn.bniu.R;
import com.bn.bniu.widget.ProgressWebView;

public class AnalysisFragment_ViewBinding implements Unbinder {
  private AnalysisFragment target;

  @UiThread
  public AnalysisFragment_ViewBinding(AnalysisFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", ProgressWebView.class);
    target.mNoneNetView = Utils.findRequiredViewAsType(source, R.id.none_net_layout, "field 'mNoneNetView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalysisFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mNoneNetView = null;
  }
}
