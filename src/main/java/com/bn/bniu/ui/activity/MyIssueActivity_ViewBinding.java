/*
 * Looks up MyIssueActivity's TabLayout and ViewPager by the ids coin_tab and coin_viewPager and
 * assigns them to issueTab and issueViewPager. Unbind clears both fields and may be called only
 * once.
 */
package com.bn.bniu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bn.bniu.R;

public class MyIssueActivity_ViewBinding implements Unbinder {
  private MyIssueActivity target;

  @UiThread
  public MyIssueActivity_ViewBinding(MyIssueActivity target) {
    // Uses the activity window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIssueActivity_ViewBinding(MyIssueActivity target, View source) {
    this.target = target;

    target.issueTab = Utils.findRequiredViewAsType(source, R.id.coin_tab, "field 'issueTab'", TabLayout.class);
    target.issueViewPager = Utils.findRequiredViewAsType(source, R.id.coin_viewPager, "field 'issueViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIssueActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.issueTab = null;
    target.issueViewPager = null;
  }
}
