/*
 * Fills CircleFragment's list and pull-to-refresh fields by looking up their ids in the given root
 * view, and throws if either view is missing or has the wrong type. unbind nulls both fields,
 * which is why CircleFragment null-checks commonRefreshLayout in network callbacks that may arrive
 * after that point.
 */
package com.bn.bniu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bn.bniu.R;
import com.bn.bniu.widget.pullrefresh.XPullDownView;

public class CircleFragment_ViewBinding implements Unbinder {
  private CircleFragment target;

  @UiThread
  public CircleFragment_ViewBinding(CircleFragment target, View source) {
    this.target = target;

    target.commonRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerView, "field 'commonRecyclerView'", RecyclerView.class);
    target.commonRefreshLayout = Utils.findRequiredViewAsType(source, R.id.common_refreshLayout, "field 'commonRefreshLayout'", XPullDownView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleFragment target = this.target;
    // The target is dropped on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonRecyclerView = null;
    target.commonRefreshLayout = null;
  }
}
