/*
 * Builds the home screen: a pull-to-refresh page with a banner, a grid of followed coins and a
 * sectioned category list, all filled from one "index" request. initView wires the views and
 * listeners and then calls reloadIndexData, which empties the held lists and calls loadIndexData.
 * Its subscriber's handleIndex stores the banners and the limit flag and pushes data into both
 * adapters, and both success and error stop the refresh animation. The same reload runs on
 * pull-down, on tapping the no-network layout once the network is back, and on a "refresh_data"
 * RefreshEvent. A registration dialog is shown only to logged-out users, and only after
 * limitNumber has arrived from a response.
 */
package com.bn.bniu.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bn.bniu.ApiService;
import com.bn.bniu.HomeActivity;
import com.bn.bniu.R;
import com.bn.bniu.adapter.CategoryAdapter;
import com.bn.bniu.adapter.HomeAttentionAdapter;
import com.bn.bniu.base.fragment.TopBarFragment;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.IndexEntity;
import com.bn.bniu.entity.MySection;
import com.bn.bniu.model.RefreshEvent;
import com.bn.bniu.ui.activity.CoinDetailActivity;
import com.bn.bniu.ui.activity.H5WebViewActivity;
import com.bn.bniu.ui.activity.LoginActivity;
import com.bn.bniu.ui.activity.MissionActivity;
import com.bn.bniu.ui.activity.MoreCoinActivity;
import com.bn.bniu.ui.activity.MyAttentionActivity;
import com.bn.bniu.utils.DialogUtil;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.utils.ListUtils;
import com.bn.bniu.utils.NetworkUtils;
import com.bn.bniu.utils.ProfileManager;
import com.bn.bniu.utils.ToastUtils;
import com.bn.bniu.utils.resutactivity.ResultFragmentHelper;
import com.bn.bniu.utils.resutactivity.ResultRequest;
import com.bn.bniu.widget.HomeBanner;
import com.bn.bniu.widget.banner.BannerHolder;
import com.bn.bniu.widget.banner.ConvenientBanner;
import com.bn.bniu.widget.banner.holder.HolderCreator;
import com.bn.bniu.widget.banner.listener.OnPageClickListener;
import com.bn.bniu.widget.pullrefresh.XPullDownView;
import com.bn.bniu.widget.pullrefresh.header.ClassicRefreshHeader;
import com.bn.bniu.widget.pullrefresh.listener.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * 首页
 */
public class HomeFragment extends TopBarFragment {

    /**
     * Shown when NetworkUtils reports no connection; tapping it retries the index request only if
     * the network has come back.
     */
    @BindView(R.id.none_net_layout)
    LinearLayout noneNetLayout;
    @BindView(R.id.my_attention_recyclerView)
    RecyclerView myAttentionRecyclerView;
    @BindView(R.id.home_refresh_layout)
    XPullDownView homeRefreshLayout;
    @BindView(R.id.category_recyclerView)
    RecyclerView categoryRecyclerView;
    @BindView(R.id.home_banner)
    HomeBanner homeBanner;
    /**
     * Floating button that reopens the registration dialog; it is visible only while logged out,
     * as set in onResume and onHiddenChanged.
     */
    @BindView(R.id.home_red_package_btn)
    GifImageView homeRedPackageBtn;

    /**
     * Holds the followed list taken from the last index response; it is null until the first
     * successful response.
     */
    private List<IndexEntity.ListBeanX.AttentionBean> attentionList;
    private List<IndexEntity.ListBeanX.CategoryBean> categoryList;
    private List<IndexEntity.BannerBean> bannerList;
    /**
     * Flat list fed to CategoryAdapter, where each category adds a header section followed by a
     * data section, so the category at index i sits at positions 2i and 2i+1. The same instance is
     * cleared and refilled on every reload.
     */
    private List<MySection> sections = new ArrayList<>();
    private HomeAttentionAdapter attentionAdapter;
    private CategoryAdapter categoryAdapter;
    /**
     * Raw is_limit_number value from the response: "1" selects 1888 points in the dialog, any
     * other non-null value selects 666, and null suppresses the dialog.
     */
    private String limitNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroy, so RefreshEvents reach onRefreshEvent for
        // the fragment's whole life.
        EventBus.getDefault().register(this);
        updateNoneNetLayout();
        homeRefreshLayout.setHeader(new ClassicRefreshHeader());
        homeRefreshLayout.setListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadIndexData();
            }
        });

        //-----我關注的RecyclerView配置开始-----
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        // Four followed coins per row.
        myAttentionRecyclerView.setLayoutManager(gridLayoutManager);
        attentionAdapter = new HomeAttentionAdapter(attentionList);
        myAttentionRecyclerView.setAdapter(attentionAdapter);
        myAttentionRecyclerView.setHasFixedSize(true);
        // Turned off so the grid does not take nested scroll gestures itself and scrolls with its
        // container instead.
        myAttentionRecyclerView.setNestedScrollingEnabled(false);
        // The setEmptyView calls below take a layout id and rely on the adapter being bound to
        // this RecyclerView first.
        attentionAdapter.bindToRecyclerView(myAttentionRecyclerView);

        // The empty view depends on login state; onRefreshEvent makes the same choice again
        // because login state can change while the fragment lives.
        if (ProfileManager.isLoggedIn()) {
            attentionAdapter.setEmptyView(R.layout.home_attention_no_data_layout);
        } else {
            attentionAdapter.setEmptyView(R.layout.home_un_login_no_attentinon_layout);
        }

        //item点击事件
        attentionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // All four extras are read from the tapped AttentionBean in the adapter's current
                // data.
                startActivity(new Intent(activity, CoinDetailActivity.class)
                        .putExtra("title", attentionAdapter.getData().get(position).getCoin_symbol())
                        .putExtra("web_url", attentionAdapter.getData().get(position).getDatail_url())
                        .putExtra("id", attentionAdapter.getData().get(position).getCoin_id())
                        .putExtra("coin_icon_url", attentionAdapter.getData().get(position).getImg_from_url()));
            }
        });

        //-----我關注的RecyclerView配置结束-----

        //-----分類的Recycler配置开始-----
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        categoryAdapter = new CategoryAdapter(R.layout.home_category_item_layout, R.layout.home_category_header_layout, sections);
        categoryRecyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // For example, tapping the header of the second category at position 2 opens
                    // MoreCoinActivity with the id and name of the data section at position 3.
                    case R.id.category_btn:
                        // 点击的是分类标题, 其后一项为该分类的数据
                        startActivity(new Intent(activity, MoreCoinActivity.class)
                                .putExtra("id", categoryAdapter.getData().get(position + 1).t.getC_id())
                                .putExtra("title", categoryAdapter.getData().get(position + 1).t.getCategory_name()));
                        break;
                }
            }
        });
        //-----分類的Recycler配置结束-----

        //-----首页banner-----
        homeBanner.setOnPageClickListener(new OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                // Ignores taps before any banner data has loaded. A url equal to "task_list" opens
                // the mission screen, and any other url opens in the web view with an empty title.
                if (!ListUtils.isEmpty(bannerList)) {
                    if (TextUtils.equals(bannerList.get(position).getUrl(), "task_list")) {
                        startActivity(new Intent(activity, MissionActivity.class));
                    } else {
                        startActivity(new Intent(activity, H5WebViewActivity.class)
                                .putExtra("title", "")
                                .putExtra("web_url", bannerList.get(position).getUrl()));
                    }
                }
            }
        });


        // The first load starts as soon as the views and listeners are wired.
        reloadIndexData();
    }

    /**
     * 初始化首页接口
     */
    private void reloadIndexData() {
        // Empties the lists so the response can rebuild them. sections must be cleared because
        // handleIndex appends to it rather than replacing it; without this, a second load of 3
        // categories would leave 12 sections instead of 6.
        if (!ListUtils.isEmpty(attentionList)) {
            attentionList.clear();
        }
        if (!ListUtils.isEmpty(categoryList)) {
            categoryList.clear();
        }
        if (!ListUtils.isEmpty(sections)) {
            sections.clear();
        }
        loadIndexData();
    }

    /**
     * 首页接口请求
     */
    private void loadIndexData() {
        JsonRpcUtil jsonRpcUtil = new JsonRpcUtil();
        HashMap<String, Object> params = new HashMap<>();
        // pageSize is always sent as 8.
        params.put("pageSize", 8);
        RequestBody requestBody = jsonRpcUtil.buildRequestBody(params, "index");
        ProgressSubscriber subscriber = new ProgressSubscriber<IndexEntity>(new SubscriberOnNextListener<IndexEntity>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onNext(IndexEntity entity) {
                handleIndex(entity);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            private void handleIndex(IndexEntity entity) {
                if (entity != null) {
                    // Stored before showRedPacketDialog is called, because that method returns
                    // early while limitNumber is null.
                    limitNumber = entity.getIs_limit_number();
                    showRedPacketDialog();
                    //-----設置首页banner-----
                    bannerList = entity.getBanner();
                    if (!ListUtils.isEmpty(bannerList)) {
                        // With several banners the pager loops, shows page dots and allows
                        // swiping. A single banner is shown fixed, with no dots and no manual
                        // paging.
                        if (bannerList.size() > 1) {
                            homeBanner.setPages(bannerHolderCreator, bannerList)
                                    .setPageIndicator(new int[]{R.drawable.banner_unselect_icon, R.drawable.banner_selected_icon})
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                    .setPointVisible(true)
                                    .setCanLoop(true);
                            homeBanner.setManualPageable(true);
                        } else {
                            homeBanner.setPages(bannerHolderCreator, bannerList).setPointVisible(false).setCanLoop(false);
                            homeBanner.setManualPageable(false);
                        }
                    }

                    //-----設置关注数据-----
                    if (!ListUtils.isEmpty(entity.getList().getCategory()) || !ListUtils.isEmpty(entity.getList().getAttention())) {
                        attentionList = entity.getList().getAttention();
                        attentionAdapter.setNewData(attentionList);
                    }
                    //-----分類数据-----
                    if (!ListUtils.isEmpty(entity.getList().getCategory())) {
                        categoryList = entity.getList().getCategory();
                        // For example, categories A and B produce sections [header A, A, header B,
                        // B].
                        for (int i = 0; i < categoryList.size(); i++) {
                            sections.add(new MySection(true, categoryList.get(i).getCategory_name()));
                            sections.add(new MySection(categoryList.get(i)));
                        }
                        // The adapter receives the same sections instance it already holds, now
                        // refilled above.
                        categoryAdapter.setNewData(sections);
                    }
                }
                // Runs even when entity is null, so the refresh animation always stops. The null
                // check covers a response that arrives after the views have been cleared.
                if (homeRefreshLayout != null) {
                    homeRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(ResponeThrowable throwable) {
                // On error the animation stops and nothing else happens; lists emptied by
                // reloadIndexData stay empty.
                if (homeRefreshLayout != null) {
                    homeRefreshLayout.finishRefresh();
                }
            }
        }, activity, false);
        // The base URL is read from the "environment_flag" preference on every request, so a
        // changed value takes effect on the next load.
        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", "")).builder(ApiService.class).getIndexData(requestBody).compose(new DefaultTransformer()).subscribe(subscriber);
    }

    /**
     * 更新网络状态布局
     */
    private void updateNoneNetLayout() {
        // Only the no-network layout is toggled; the lists are left as they are.
        if (NetworkUtils.isNetworkAvailable()) {
            noneNetLayout.setVisibility(View.GONE);
        } else {
            noneNetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initContent() {
        // The top bar shows the app name and hides the left button.
        setTitle(getString(R.string.app_name));
        setLeftVisible(false);
    }

    @Override
    protected void initData() {

    }


    /**
     * Each listed id maps to one case below, and the binding class attaches this method to those
     * five views.
     */
    @OnClick({R.id.none_net_layout, R.id.edit_btn, R.id.invite_award_btn, R.id.sign_in_award_btn, R.id.home_red_package_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sign_in_award_btn:
                if (ProfileManager.isLoggedIn()) {
                    startActivity(new Intent(activity, MissionActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.invite_award_btn:
                ((HomeActivity) activity).selectTab(1);
                break;
            case R.id.edit_btn:
                startActivity(new Intent(activity, MyAttentionActivity.class));
                break;
            case R.id.none_net_layout:
                // With no network the tap does nothing, so the layout stays visible.
                if (NetworkUtils.isNetworkAvailable()) {
                    updateNoneNetLayout();
                    reloadIndexData();
                }
                break;
            case R.id.home_red_package_btn:
                showRedPacketDialog();
                break;
        }
    }

    /**
     * 刷新首页数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        // Only "refresh_data" triggers a reload. The empty view is chosen again first, since login
        // state may have changed since initView.
        if (refreshEvent.getValue().equals("refresh_data")) {
            if (ProfileManager.isLoggedIn()){
                attentionAdapter.setEmptyView(R.layout.home_attention_no_data_layout);
            }else {
                attentionAdapter.setEmptyView(R.layout.home_un_login_no_attentinon_layout);
            }

            reloadIndexData();
        }
    }

    @Override
    public void onResume() {
        // Checked on every resume because a login can finish in LoginActivity, which is started
        // from this screen.
        if (!ProfileManager.isLoggedIn()) {
            homeRedPackageBtn.setVisibility(View.VISIBLE);
        } else {
            homeRedPackageBtn.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, logged-out users get the button and
        // the dialog again.
        if (!hidden) {
            if (!ProfileManager.isLoggedIn()) {
                homeRedPackageBtn.setVisibility(View.VISIBLE);
                showRedPacketDialog();

            } else {
                homeRedPackageBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }


    //广告HolderView
    private HolderCreator<BannerHolder> bannerHolderCreator = new HolderCreator() {
        @Override
        public BannerHolder createHolder() {
            return new BannerHolder();
        }
    };

    /**
     * Shows nothing for logged-in users, nothing before a response has set limitNumber, and
     * nothing while the fragment is not visible, for example when handleIndex runs while another
     * tab is showing.
     */
    private void showRedPacketDialog() {
        if (ProfileManager.isLoggedIn()) return;
        if (limitNumber==null)return;
        if (!isVisible())return;
        // is_limit_number为1时显示1888积分, 否则显示666
        String integral = limitNumber.equals("1") ? "1888" : "666";
        DialogUtil.showRegisterDialog(activity, integral, new DialogUtil.RegisterListener() {
            @Override
            public void onGet(Dialog dialog) {
                // LoginActivity is started through ResultFragmentHelper so that its result Intent
                // comes back to onResult below.
                ResultRequest.Builder builder = ResultRequest.builder();
                builder.setIntent(new Intent(getActivity(), LoginActivity.class));
                ResultFragmentHelper.forContext(getActivity()).startForResult(builder.build(), new ResultFragmentHelper.ResultCallback() {
                    @Override
                    public void onResult(Intent intent) {
                        String integral = intent.getStringExtra("integral");
                        // A toast lasting 4000 ms is shown only when the returned integral is one
                        // of the two amounts the dialog offers.
                        if (integral.equals("666") || integral.equals("1888")) {
                            ToastUtils.showGetIntegralToast(activity, 4000, integral);
                        }
                    }
                });
                // The dialog is dismissed after the login screen has been launched.
                dialog.dismiss();
            }

            @Override
            public void onClose() {

            }
        });
    }

}
