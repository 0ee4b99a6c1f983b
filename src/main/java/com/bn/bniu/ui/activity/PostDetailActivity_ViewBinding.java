/*
 * Assigns sixteen view fields of PostDetailActivity from a view hierarchy and sends clicks on five
 * of them to the activity's single onViewClicked(View) method. Each clickable view is also kept in
 * a private field so that unbind can detach its listener. Unbind may run only once: it nulls every
 * bound field and then removes the five listeners.
 */
package com.bn.bniu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bn.bniu.R;
import com.bn.bniu.widget.CircleImageView;
import com.bn.bniu.widget.pullrefresh.XPullDownView;

public class PostDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private PostDetailActivity target;

  /**
   * This and the next four fields hold the clickable views only so that unbind can remove their
   * listeners.
   */
  private View viewImgUserAvatar;

  private View viewBtnSupport;

  private View viewTvCollection;

  private View viewReviewEdit;

  private View viewTvShareNum;

  @UiThread
  public PostDetailActivity_ViewBinding(PostDetailActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostDetailActivity_ViewBinding(final PostDetailActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are first found as a plain View, so one reference can be cast for the field
    // and keep the listener; the description names both the field and the method in the error
    // raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.img_user_avatar, "field 'imgUserAvatar' and method 'onViewClicked'");
    // castView checks that the view is a CircleImageView, so a mismatched layout fails here, at
    // bind time, rather than at first use.
    target.imgUserAvatar = Utils.castView(view, R.id.img_user_avatar, "field 'imgUserAvatar'", CircleImageView.class);
    viewImgUserAvatar = view;
    // Each listener passes the clicked view itself, so all five click sources share the one
    // onViewClicked method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserTime = Utils.findRequiredViewAsType(source, R.id.tv_user_time, "field 'tvUserTime'", TextView.class);
    target.tvPostTitle = Utils.findRequiredViewAsType(source, R.id.tv_post_title, "field 'tvPostTitle'", TextView.class);
    target.tvPostContent = Utils.findRequiredViewAsType(source, R.id.tv_post_content, "field 'tvPostContent'", TextView.class);
    target.imgList = Utils.findRequiredViewAsType(source, R.id.img_list, "field 'imgList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_support, "field 'btnSupport' and method 'onViewClicked'");
    // btn_support is cast to CircleImageView, like the avatar.
    target.btnSupport = Utils.castView(view, R.id.btn_support, "field 'btnSupport'", CircleImageView.class);
    viewBtnSupport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.supportList = Utils.findRequiredViewAsType(source, R.id.support_list, "field 'supportList'", RecyclerView.class);
    target.reviewList = Utils.findRequiredViewAsType(source, R.id.review_list, "field 'reviewList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.review_edit, "field 'reviewEdit' and method 'onViewClicked'");
    target.reviewEdit = Utils.castView(view, R.id.review_edit, "field 'reviewEdit'", TextView.class);
    viewReviewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_num, "field 'tvShareNum' and method 'onViewClicked'");
    // tv_share_num must be an ImageView (or a subclass) in the layout, or the cast fails at bind
    // time.
    target.tvShareNum = Utils.castView(view, R.id.tv_share_num, "field 'tvShareNum'", ImageView.class);
    viewTvShareNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collection, "field 'tvCollection' and method 'onViewClicked'");
    // tv_collection is likewise cast to ImageView.
    target.tvCollection = Utils.castView(view, R.id.tv_collection, "field 'tvCollection'", ImageView.class);
    viewTvCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that take no clicks use findRequiredViewAsType, which finds and type-checks them in
    // one step.
    target.postDetailRefreshLayout = Utils.findRequiredViewAsType(source, R.id.post_detail_refresh_layout, "field 'postDetailRefreshLayout'", XPullDownView.class);
    target.bodyLayout = Utils.findRequiredViewAsType(source, R.id.body_layout, "field 'bodyLayout'", LinearLayout.class);
    target.supportTitle = Utils.findRequiredViewAsType(source, R.id.support_title, "field 'supportTitle'", TextView.class);
    target.contentScrollView = Utils.findRequiredViewAsType(source, R.id.content_scrollView, "field 'contentScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDetailActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the activity keeps no view references after unbind.
    target.imgUserAvatar = null;
    target.tvUserName = null;
    target.tvUserTime = null;
    target.tvPostTitle = null;
    target.tvPostContent = null;
    target.imgList = null;
    target.btnSupport = null;
    target.supportList = null;
    target.reviewList = null;
    target.reviewEdit = null;
    target.tvShareNum = null;
    target.tvCollection = null;
    target.postDetailRefreshLayout = null;
    target.bodyLayout = null;
    target.supportTitle = null;
    target.contentScrollView = null;

    // The saved views are still set here, so each listener can be removed before its reference is
    // dropped.
    viewImgUserAvatar.setOnClickListener(null);
    viewImgUserAvatar = null;
    viewBtnSupport.setOnClickListener(null);
    viewBtnSupport = null;
    viewReviewEdit.setOnClickListener(null);
    viewReviewEdit = null;
    viewTvShareNum.setOnClickListener(null);
    viewTvShareNum = null;
    viewTvCollection.setOnClickListener(null);
    viewTvCollection = null;
  }
}
