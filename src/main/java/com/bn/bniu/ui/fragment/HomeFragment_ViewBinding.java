/*
 * Connects HomeFragment's annotated fields and its click handler to views in the inflated layout.
 * The constructor looks up each required view by id and casts it into the matching field. For the
 * five clickable ids it installs a debouncing listener that forwards to onViewClicked. The
 * clickable views are kept in their own fields so that unbind can detach their listeners; unbind
 * clears every field and may run only once.
 */
package com.bn.bniu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bn.bniu.R;
import com.bn.bniu.widget.HomeBanner;
import com.bn.bniu.widget.pullrefresh.XPullDownView;

import pl.droidsonroids.gif.GifImageView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View viewSignInAwardBtn;

  private View viewNoneNetLayout;

  private View viewEditBtn;

  private View viewHomeRedPackageBtn;

  private View viewInviteAwardBtn;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.none_net_layout, "field 'noneNetLayout' and method 'onViewClicked'");
    target.noneNetLayout = Utils.castView(view, R.id.none_net_layout, "field 'noneNetLayout'", LinearLayout.class);
    viewNoneNetLayout = view;
    // The debouncing listener collapses rapid repeated clicks into one call of onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myAttentionRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_attention_recyclerView, "field 'myAttentionRecyclerView'", RecyclerView.class);
    target.homeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_refresh_layout, "field 'homeRefreshLayout'", XPullDownView.class);
    target.categoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.category_recyclerView, "field 'categoryRecyclerView'", RecyclerView.class);
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", HomeBanner.class);
    view = Utils.findRequiredView(source, R.id.home_red_package_btn, "field 'homeRedPackageBtn' and method 'onViewClicked'");
    target.homeRedPackageBtn = Utils.castView(view, R.id.home_red_package_btn, "field 'homeRedPackageBtn'", GifImageView.class);
    viewHomeRedPackageBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // edit_btn, invite_award_btn and sign_in_award_btn have no field in HomeFragment; they are
    // looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.edit_btn, "method 'onViewClicked'");
    viewEditBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_award_btn, "method 'onViewClicked'");
    viewInviteAwardBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_award_btn, "method 'onViewClicked'");
    viewSignInAwardBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noneNetLayout = null;
    target.myAttentionRecyclerView = null;
    target.homeRefreshLayout = null;
    target.categoryRecyclerView = null;
    target.homeBanner = null;
    target.homeRedPackageBtn = null;

    // Removing each listener drops the reference it holds to the fragment.
    viewNoneNetLayout.setOnClickListener(null);
    viewNoneNetLayout = null;
    viewHomeRedPackageBtn.setOnClickListener(null);
    viewHomeRedPackageBtn = null;
    viewEditBtn.setOnClickListener(null);
    viewEditBtn = null;
    viewInviteAwardBtn.setOnClickListener(null);
    viewInviteAwardBtn = null;
    viewSignInAwardBtn.setOnClickListener(null);
    viewSignInAwardBtn = null;
  }
}
