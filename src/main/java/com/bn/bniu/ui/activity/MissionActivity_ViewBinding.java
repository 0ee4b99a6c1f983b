/*
 * Binds MissionActivity's list, sign-in button, countdown label and no-network layout to its
 * fields, looking each one up in a source view and throwing if it is missing or of the wrong type.
 * The sign-in button and no-network layout get debouncing listeners that forward to
 * target.onViewClicked, which switches on the view id. Those two views are kept so unbind can
 * detach their listeners after clearing the four fields. unbind can run only once.
 */
package com.bn.bniu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bn.bniu.R;

public class MissionActivity_ViewBinding implements Unbinder {
  private MissionActivity target;

  private View bindingButtonView;

  private View noneNetLayoutView;

  @UiThread
  public MissionActivity_ViewBinding(MissionActivity target) {
    // With no explicit source, lookups search the whole window from its decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MissionActivity_ViewBinding(final MissionActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mission_list, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.Binding_button, "field 'BindingButton' and method 'onViewClicked'");
    target.BindingButton = Utils.castView(view, R.id.Binding_button, "field 'BindingButton'", TextView.class);
    bindingButtonView = view;
    // Quick repeated taps are dropped by the debouncing listener, so one tap sends at most one
    // "user_signin" submission through onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.none_net_layout, "field 'noneNetLayout' and method 'onViewClicked'");
    target.noneNetLayout = Utils.castView(view, R.id.none_net_layout, "field 'noneNetLayout'", LinearLayout.class);
    noneNetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.BindingButton = null;
    target.time = null;
    target.noneNetLayout = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    bindingButtonView.setOnClickListener(null);
    bindingButtonView = null;
    noneNetLayoutView.setOnClickListener(null);
    noneNetLayoutView = null;
  }
}
