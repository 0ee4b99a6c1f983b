/*
 * Binds LoginActivity's views to its fields and sends their clicks to it, using ButterKnife's
 * Utils lookups against a source view. Construction looks up three edit fields, three label
 * TextViews and four clickable views. Each clickable view gets a debouncing listener that forwards
 * to target.onViewClicked, which has to tell them apart by view id. The four clickable views are
 * also kept here so that unbind can detach their listeners. unbind then clears every bound field
 * and can be called only once.
 */
package com.bn.bniu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bn.bniu.R;
import com.bn.bniu.widget.ClearAbleEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the click listener from the send view; the other three View
   * fields below do the same for their views.
   */
  private View tvSendView;

  private View tvLoginView;

  private View btnWxLoginView;

  private View tvRegisterContentView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no explicit source, lookups search the whole window from its decor view, so the
    // activity's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field when the id is absent or
    // the view has another type, so a layout missing any of these ids fails at bind time and not
    // on first use.
    target.mEdtLoginPhonenumber = Utils.findRequiredViewAsType(source, R.id.edt_login_phonenumber, "field 'mEdtLoginPhonenumber'", ClearAbleEditText.class);
    target.mEdtLoginIdentcode = Utils.findRequiredViewAsType(source, R.id.edt_login_identcode, "field 'mEdtLoginIdentcode'", ClearAbleEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'onViewClicked'");
    target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
    tvSendView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // send reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'onViewClicked'");
    target.mTvLogin = Utils.castView(view, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wx_login, "field 'mBtnWxLogin' and method 'onViewClicked'");
    target.mBtnWxLogin = Utils.castView(view, R.id.btn_wx_login, "field 'mBtnWxLogin'", ImageView.class);
    btnWxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tkcontent_bt, "field 'mTvRegisterContent' and method 'onViewClicked'");
    target.mTvRegisterContent = Utils.castView(view, R.id.tv_tkcontent_bt, "field 'mTvRegisterContent'", TextView.class);
    tvRegisterContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEdtinvitationcode = Utils.findRequiredViewAsType(source, R.id.edt_login_invitationcode, "field 'mEdtinvitationcode'", ClearAbleEditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvCheckCode = Utils.findRequiredViewAsType(source, R.id.tv_check_code, "field 'tvCheckCode'", TextView.class);
    target.tvInvitationCode = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'tvInvitationCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing can happen only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtLoginPhonenumber = null;
    target.mEdtLoginIdentcode = null;
    target.mTvSend = null;
    target.mTvLogin = null;
    target.mBtnWxLogin = null;
    target.mTvRegisterContent = null;
    target.mEdtinvitationcode = null;
    target.tvPhone = null;
    target.tvCheckCode = null;
    target.tvInvitationCode = null;

    // Listeners are removed, not just fields nulled, so the views no longer hold the anonymous
    // listeners that reference the activity.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    btnWxLoginView.setOnClickListener(null);
    btnWxLoginView = null;
    tvRegisterContentView.setOnClickListener(null);
    tvRegisterContentView = null;
  }
}
