/*
 * Binds MyIntegralActivity's three view fields and sends clicks on btn_get_cash to the activity's
 * onViewClicked. The one-argument constructor uses the activity window's decor view as the search
 * root. Unbind may run only once: it nulls the view fields and removes the click listener. Because
 * the fields become null, the activity's null checks on integralRefresh and tvIntegral see null
 * after the screen closes.
 */
package com.bn.bniu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bn.bniu.R;
import com.bn.bniu.widget.pullrefresh.XPullDownView;

public class MyIntegralActivity_ViewBinding implements Unbinder {
  private MyIntegralActivity target;

  /**
   * Kept only so that unbind can detach the listener set on this view.
   */
  private View viewBtnGetCash;

  @UiThread
  public MyIntegralActivity_ViewBinding(MyIntegralActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIntegralActivity_ViewBinding(final MyIntegralActivity target, View source) {
    this.target = target;

    View view;
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.integralList = Utils.findRequiredViewAsType(source, R.id.integral_list, "field 'integralList'", RecyclerView.class);
    target.integralRefresh = Utils.findRequiredViewAsType(source, R.id.integral_refresh, "field 'integralRefresh'", XPullDownView.class);
    // Looked up as a plain View because the activity keeps no field for the button; the
    // description string names the method in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_get_cash, "method 'onViewClicked'");
    viewBtnGetCash = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so one tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIntegralActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntegral = null;
    target.integralList = null;
    target.integralRefresh = null;

    // The listener is removed before the reference is dropped, so the button no longer holds the
    // activity.
    viewBtnGetCash.setOnClickListener(null);
    viewBtnGetCash = null;
  }
}
