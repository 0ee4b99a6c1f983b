/*
 * Wires UserInfoActivity's nine view fields from a source view and routes clicks on the nickname,
 * introduction, sex and logout views to onViewClicked. Each required lookup throws, naming the
 * field, if the id is missing or the view has the wrong type. The four clickable views are also
 * kept in view2 to view5 so unbind can detach their listeners, and the one-argument constructor
 * binds against the window's decor view.
 */
package com.bn.bniu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bn.bniu.R;
import com.bn.bniu.widget.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * These hold the same views as the clickable fields, kept here so unbind can still reach them
   * after the target's fields are set to null.
   */
  private View view2;

  private View view3;

  private View view4;

  private View view5;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mInfoHeadImg = Utils.findRequiredViewAsType(source, R.id.m_info_head_img, "field 'mInfoHeadImg'", CircleImageView.class);
    target.mInfoHeadLayout = Utils.findRequiredViewAsType(source, R.id.m_info_head_layout, "field 'mInfoHeadLayout'", LinearLayout.class);
    target.mInfoNicknameTv = Utils.findRequiredViewAsType(source, R.id.m_info_nickname_tv, "field 'mInfoNicknameTv'", TextView.class);
    // For clickable views the lookup and the cast are split, so one view can be assigned to the
    // field and also given a listener; the description names both the field and the method for
    // error messages.
    view = Utils.findRequiredView(source, R.id.m_info_nickname_layout, "field 'mInfoNicknameLayout' and method 'onViewClicked'");
    target.mInfoNicknameLayout = Utils.castView(view, R.id.m_info_nickname_layout, "field 'mInfoNicknameLayout'", LinearLayout.class);
    view2 = view;
    // DebouncingOnClickListener drops clicks that arrive right after one has been handled, so a
    // double tap does not open two screens or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mInfoSignatureTv = Utils.findRequiredViewAsType(source, R.id.m_info_signature_tv, "field 'mInfoSignatureTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.m_info_introduce_layout, "field 'mInfoIntroduceLayout' and method 'onViewClicked'");
    target.mInfoIntroduceLayout = Utils.castView(view, R.id.m_info_introduce_layout, "field 'mInfoIntroduceLayout'", LinearLayout.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mInfoSexTv = Utils.findRequiredViewAsType(source, R.id.m_info_sex_tv, "field 'mInfoSexTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.m_info_sex_layout, "field 'mInfoSexLayout' and method 'onViewClicked'");
    target.mInfoSexLayout = Utils.castView(view, R.id.m_info_sex_layout, "field 'mInfoSexLayout'", LinearLayout.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_info_logout_tv, "field 'mInfoLogoutTv' and method 'onViewClicked'");
    target.mInfoLogoutTv = Utils.castView(view, R.id.m_info_logout_tv, "field 'mInfoLogoutTv'", TextView.class);
    view5 = view;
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
    UserInfoActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoHeadImg = null;
    target.mInfoHeadLayout = null;
    target.mInfoNicknameTv = null;
    target.mInfoNicknameLayout = null;
    target.mInfoSignatureTv = null;
    target.mInfoIntroduceLayout = null;
    target.mInfoSexTv = null;
    target.mInfoSexLayout = null;
    target.mInfoLogoutTv = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that reference the activity.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
  }
}
