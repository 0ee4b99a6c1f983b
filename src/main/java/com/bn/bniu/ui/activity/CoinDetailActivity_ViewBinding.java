/*
 * Binds the views of a CoinDetailActivity layout to the activity's fields and routes taps on six
 * of them to activity.onViewClicked. The constructor looks up each view by id, casts it to the
 * field's type, stores it in the activity, and gives each clickable view a debouncing listener. It
 * also keeps its own reference to each clickable view so that unbind can detach those listeners
 * later. unbind clears every field it set and every listener, and it may run only once per
 * binding.
 */
package com.bn.bniu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bn.bniu.R;
import com.bn.bniu.widget.CircleImageView;
import com.bn.bniu.widget.NoScrollViewPager;

public class CoinDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and a second unbind call uses that null to detect
   * the repeat.
   */
  private CoinDetailActivity activity;

  /**
   * These six views are the ones that have click listeners; the references let unbind remove the
   * listeners after the activity's own fields are cleared.
   */
  private View tvAttentionCoinView;
  private View btnIssuePostView;
  private View noneNetLayoutView;
  private View tvDiscussView;
  private View tvAnalysisView;
  private View tvBaseInfoView;

  @UiThread
  public CoinDetailActivity_ViewBinding(CoinDetailActivity activity) {
    // Uses the window's decor view as the root, so any view in the activity's content can be found
    // by id.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public CoinDetailActivity_ViewBinding(final CoinDetailActivity activity, View source) {
    this.activity = activity;

    // One local is reused for every clickable view: it is looked up once, cast into the field,
    // saved for unbind, and then given a listener.
    View view;
    activity.tvCoinMoney = Utils.findRequiredViewAsType(source, R.id.tv_coin_money, "field 'tvCoinMoney'", TextView.class);
    activity.tvCoinPercent = Utils.findRequiredViewAsType(source, R.id.tv_coin_percent, "field 'tvCoinPercent'", TextView.class);
    // The description string is used only in the exception text if the id is missing from the
    // layout or the view has the wrong type. Lookups here are required, so either case throws
    // instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.tv_attention_coin, "field 'tvAttentionCoin' and method 'onViewClicked'");
    activity.tvAttentionCoin = Utils.castView(view, R.id.tv_attention_coin, "field 'tvAttentionCoin'", ImageView.class);
    tvAttentionCoinView = view;
    // Every listener calls the same activity method with the tapped view. The debouncing base
    // class drops a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.tvHigh = Utils.findRequiredViewAsType(source, R.id.tv_high, "field 'tvHigh'", TextView.class);
    activity.tvLow = Utils.findRequiredViewAsType(source, R.id.tv_low, "field 'tvLow'", TextView.class);
    activity.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    activity.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    activity.coinViewPager = Utils.findRequiredViewAsType(source, R.id.coin_viewPager, "field 'coinViewPager'", NoScrollViewPager.class);
    activity.imgCoinLogo = Utils.findRequiredViewAsType(source, R.id.img_coin_logo, "field 'imgCoinLogo'", CircleImageView.class);
    activity.tvCoinSymbol = Utils.findRequiredViewAsType(source, R.id.tv_coin_symbol, "field 'tvCoinSymbol'", TextView.class);
    activity.tvCoinName = Utils.findRequiredViewAsType(source, R.id.tv_coin_name, "field 'tvCoinName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_issue_post, "field 'btnIssuePost' and method 'onViewClicked'");
    activity.btnIssuePost = Utils.castView(view, R.id.btn_issue_post, "field 'btnIssuePost'", TextView.class);
    btnIssuePostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.none_net_layout, "field 'noneNetLayout' and method 'onViewClicked'");
    activity.noneNetLayout = Utils.castView(view, R.id.none_net_layout, "field 'noneNetLayout'", LinearLayout.class);
    noneNetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_discuss, "field 'tvDiscuss' and method 'onViewClicked'");
    activity.tvDiscuss = Utils.castView(view, R.id.tv_discuss, "field 'tvDiscuss'", TextView.class);
    tvDiscussView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    // This field is a plain View with no click handler, so it is looked up without a cast.
    activity.viewDiscuss = Utils.findRequiredView(source, R.id.view_discuss, "field 'viewDiscuss'");
    view = Utils.findRequiredView(source, R.id.tv_analysis, "field 'tvAnalysis' and method 'onViewClicked'");
    activity.tvAnalysis = Utils.castView(view, R.id.tv_analysis, "field 'tvAnalysis'", TextView.class);
    tvAnalysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.viewAnalysis = Utils.findRequiredView(source, R.id.view_analysis, "field 'viewAnalysis'");
    view = Utils.findRequiredView(source, R.id.tv_base_info, "field 'tvBaseInfo' and method 'onViewClicked'");
    activity.tvBaseInfo = Utils.castView(view, R.id.tv_base_info, "field 'tvBaseInfo'", TextView.class);
    tvBaseInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.viewBaseInfo = Utils.findRequiredView(source, R.id.view_base_info, "field 'viewBaseInfo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before anything else is cleared, so a repeated
    // call fails at the null check.
    CoinDetailActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Nulling these fields keeps the activity from holding views after unbinding. Each one
    // corresponds to an assignment in the constructor.
    activity.tvCoinMoney = null;
    activity.tvCoinPercent = null;
    activity.tvAttentionCoin = null;
    activity.tvHigh = null;
    activity.tvLow = null;
    activity.tvNum = null;
    activity.tvTotal = null;
    activity.coinViewPager = null;
    activity.imgCoinLogo = null;
    activity.tvCoinSymbol = null;
    activity.tvCoinName = null;
    activity.btnIssuePost = null;
    activity.noneNetLayout = null;
    activity.tvDiscuss = null;
    activity.viewDiscuss = null;
    activity.tvAnalysis = null;
    activity.viewAnalysis = null;
    activity.tvBaseInfo = null;
    activity.viewBaseInfo = null;

    // Detaching the listeners drops their captured reference to the activity, which views still
    // alive elsewhere would otherwise retain.
    tvAttentionCoinView.setOnClickListener(null);
    tvAttentionCoinView = null;
    btnIssuePostView.setOnClickListener(null);
    btnIssuePostView = null;
    noneNetLayoutView.setOnClickListener(null);
    noneNetLayoutView = null;
    tvDiscussView.setOnClickListener(null);
    tvDiscussView = null;
    tvAnalysisView.setOnClickListener(null);
    tvAnalysisView = null;
    tvBaseInfoView.setOnClickListener(null);
    tvBaseInfoView = null;
  }
}
