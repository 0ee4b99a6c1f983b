/*
 * Binds UserIssueFragment's list and pull-to-refresh views by id when the layout is inflated, and
 * clears them in unbind(). A missing id or a wrong view type fails at bind time.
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

public class UserIssueFragment_ViewBinding implements Unbinder {
  private UserIssueFragment target;

  @UiThread
  public UserIssueFragment_ViewBinding(UserIssueFragment target, View source) {
    this.target = target;

    target.commonRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerView, "field 'commonRecyclerView'", RecyclerView.class);
    target.commonRefreshLayout = Utils.findRequiredViewAsType(source, R.id.common_refreshLayout, "field 'commonRefreshLayout'", XPullDownView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserIssueFragment target = this.target;
    // A second unbind() throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields set in the constructor are cleared, since no listeners were added.
    target.commonRecyclerView = null;
    target.commonRefreshLayout = null;
  }
}
