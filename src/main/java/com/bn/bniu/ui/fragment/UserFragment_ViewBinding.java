/*
 * Connects a UserFragment to its inflated layout. The constructor looks up each view by id, stores
 * the typed views in the fragment's fields, and gives nine clickable views one debounced listener
 * each, all of which forward to the fragment's single onViewClicked(View). It also keeps its own
 * reference to each clicked view so that unbind() can detach those listeners. unbind() then clears
 * every reference it set and may be called only once.
 */
package com.bn.bniu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bn.bniu.R;
import com.bn.bniu.widget.CircleImageView;
import com.bn.bniu.widget.pullrefresh.XPullDownView;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which uses that null as the sign that the bindings were already
   * cleared.
   */
  private UserFragment target;

  /**
   * The nine View fields hold the views that have click listeners, so unbind() can remove them;
   * some of these views are never stored on the fragment.
   */
  private View viewUserAvatar;

  private View viewMineCodeLogin;

  private View viewMineCollect;

  private View viewMineMission;

  private View viewMineInterested;

  private View viewMineIssue;

  private View viewMyIntegral;

  private View viewMineSetupMy;

  private View viewMineIndex;

  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    // The avatar is both a field and a click target, so it is looked up once as a plain View and
    // then cast to CircleImageView with a type check.
    view = Utils.findRequiredView(source, R.id.iv_user_avatar, "field 'mIvUserAvatar' and method 'onViewClicked'");
    target.mIvUserAvatar = Utils.castView(view, R.id.iv_user_avatar, "field 'mIvUserAvatar'", CircleImageView.class);
    viewUserAvatar = view;
    // ButterKnife's debouncing listener drops a second click that comes before the main thread has
    // run its re-enable post, so a quick double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same handler, which must tell the views apart by v.getId().
        target.onViewClicked(v);
      }
    });
    // These views are only assigned to fields and get no listener, so unbind() only sets them to
    // null.
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvUserIntro = Utils.findRequiredViewAsType(source, R.id.tv_user_intro, "field 'mTvUserIntro'", TextView.class);
    target.mingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ming_refresh_layout, "field 'mingRefreshLayout'", XPullDownView.class);
    target.mMyMissionTips = Utils.findRequiredViewAsType(source, R.id.m_tv_my_mission_tips, "field 'mMyMissionTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mine_code_login, "field 'tvMineCodeLogin' and method 'onViewClicked'");
    target.tvMineCodeLogin = Utils.castView(view, R.id.tv_mine_code_login, "field 'tvMineCodeLogin'", TextView.class);
    viewMineCodeLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mingLoginLayout = Utils.findRequiredViewAsType(source, R.id.ming_login_layout, "field 'mingLoginLayout'", FrameLayout.class);
    // Views bound only for the click method are kept here and are not assigned to any fragment
    // field.
    view = Utils.findRequiredView(source, R.id.m_mine_mission, "method 'onViewClicked'");
    viewMineMission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_my_integral, "method 'onViewClicked'");
    viewMyIntegral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_mine_interested, "method 'onViewClicked'");
    viewMineInterested = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_mine_setup_my, "method 'onViewClicked'");
    viewMineSetupMy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_mine_issue, "method 'onViewClicked'");
    viewMineIssue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_mine_collect, "method 'onViewClicked'");
    viewMineCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_index, "method 'onViewClicked'");
    viewMineIndex = view;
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
    UserFragment target = this.target;
    // A second call to unbind() throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the seven fragment fields assigned in the constructor, so the fragment no longer
    // holds views from a destroyed layout.
    target.mIvUserAvatar = null;
    target.mTvUserName = null;
    target.mTvUserIntro = null;
    target.mingRefreshLayout = null;
    target.mMyMissionTips = null;
    target.tvMineCodeLogin = null;
    target.mingLoginLayout = null;

    // Removes each listener, because each anonymous listener captures the fragment and would
    // otherwise keep it reachable through the view.
    viewUserAvatar.setOnClickListener(null);
    viewUserAvatar = null;
    viewMineCodeLogin.setOnClickListener(null);
    viewMineCodeLogin = null;
    viewMineMission.setOnClickListener(null);
    viewMineMission = null;
    viewMyIntegral.setOnClickListener(null);
    viewMyIntegral = null;
    viewMineInterested.setOnClickListener(null);
    viewMineInterested = null;
    viewMineSetupMy.setOnClickListener(null);
    viewMineSetupMy = null;
    viewMineIssue.setOnClickListener(null);
    viewMineIssue = null;
    viewMineCollect.setOnClickListener(null);
    viewMineCollect = null;
    viewMineIndex.setOnClickListener(null);
    viewMineIndex = null;
  }
}
