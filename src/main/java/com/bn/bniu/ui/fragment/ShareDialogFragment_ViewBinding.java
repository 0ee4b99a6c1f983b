/*
 * Routes taps on the friends, moments and cancel buttons to ShareDialogFragment.onClick through
 * debouncing listeners and passes the tapped view, so onClick can tell the buttons apart by id.
 * unbind detaches all three.
 */
package com.bn.bniu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bn.bniu.R;

public class ShareDialogFragment_ViewBinding implements Unbinder {
  private ShareDialogFragment target;

  private View viewWechatFriend;

  private View viewWechatCircle;

  private View viewCancel;

  @UiThread
  public ShareDialogFragment_ViewBinding(final ShareDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming onClick, if the id is missing from the inflated layout.
    view = Utils.findRequiredView(source, R.id.shareDailog_wxf, "method 'onClick'");
    viewWechatFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareDailog_wxq, "method 'onClick'");
    viewWechatCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareDailog_cancle, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Releasing twice throws, because target is cleared before the listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // All three buttons lose their listeners, so taps after unbind no longer reach the fragment.
    viewWechatFriend.setOnClickListener(null);
    viewWechatFriend = null;
    viewWechatCircle.setOnClickListener(null);
    viewWechatCircle = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
