/*
 * Assigns MyCollectActivity's RecyclerView and refresh-layout fields from a view hierarchy and
 * clears them again in unbind. The one-argument constructor searches the activity window's decor
 * view. After unbind the activity's fields are null, which is what that activity's null checks on
 * commonRefreshLayout test for.
 */
package com.bn.bniu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bn.bniu.R;
import com.bn.bniu.widget.pullrefresh.XPullDownView;

public class MyCollectActivity_ViewBinding implements Unbinder {
  private MyCollectActivity target;

  @UiThread
  public MyCollectActivity_ViewBinding(MyCollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollectActivity_ViewBinding(MyCollectActivity target, View source) {
    this.target = target;

    target.commonRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerView, "field 'commonRecyclerView'", RecyclerView.class);
    target.commonRefreshLayout = Utils.findRequiredViewAsType(source, R.id.common_refreshLayout, "field 'commonRefreshLayout'", XPullDownView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectActivity target = this.target;
    // Unbind may run only once; a second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonRecyclerView = null;
    target.commonRefreshLayout = null;
  }
}
