/*
 * Shows one coin's detail screen. It reads the coin id, web address, icon address and title from
 * the launching intent, fetches the coin's figures over a signed JSON-RPC call, and binds them
 * into the header. It hosts three pages (circle, analysis, introduction) in a pager that the tab
 * labels switch. An off-screen share card is inflated and laid out at start. The top bar's share
 * item fills that card from the fetched coinDetail, renders it to a bitmap and passes the bitmap
 * to the share helper; the follow icon toggles attention, then reloads the detail and posts a
 * refresh event.
 */
package com.bn.bniu.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bn.bniu.ApiService;
import com.bn.bniu.R;
import com.bn.bniu.analytics.UmengAnalytics;
import com.bn.bniu.base.activity.TopBarActivity;
import com.bn.bniu.crypto.ApiSigner;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.BaseStateEntity;
import com.bn.bniu.entity.CoinDetailEntity;
import com.bn.bniu.entity.MissionConfirmEntity;
import com.bn.bniu.model.RefreshEvent;
import com.bn.bniu.ui.fragment.AnalysisFragment;
import com.bn.bniu.ui.fragment.CircleFragment;
import com.bn.bniu.ui.fragment.IntroduceFragment;
import com.bn.bniu.utils.GlideUtil;
import com.bn.bniu.utils.IntentResultUtil;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.utils.NetworkUtils;
import com.bn.bniu.utils.ProfileManager;
import com.bn.bniu.utils.ShareHelper;
import com.bn.bniu.utils.SpanTextHelper;
import com.bn.bniu.utils.ToastUtils;
import com.bn.bniu.widget.CircleImageView;
import com.bn.bniu.widget.NoScrollViewPager;
import com.bn.bniu.widget.bar.TopBarItemView;
import com.bn.bniu.widget.bar.TopBarView;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;

import org.greenrobot.eventbus.EventBus;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 功能描述： 币种详情
 */
public class CoinDetailActivity extends TopBarActivity {


    /**
     * Views bound by ButterKnife from the layout; each tab label (discuss, analysis, base info)
     * pairs with a view of the same stem, and only the selected tab's view is VISIBLE while the
     * other two are INVISIBLE.
     */
    @BindView(R.id.tv_discuss)
    TextView tvDiscuss;
    @BindView(R.id.tv_analysis)
    TextView tvAnalysis;
    @BindView(R.id.tv_base_info)
    TextView tvBaseInfo;
    @BindView(R.id.img_coin_logo)
    CircleImageView imgCoinLogo;
    @BindView(R.id.tv_coin_name)
    TextView tvCoinName;
    /**
     * Despite the tv prefix this is an ImageView; its drawable shows follow state, btn_add_enabled
     * when followed and btn_add_normal otherwise.
     */
    @BindView(R.id.tv_attention_coin)
    ImageView tvAttentionCoin;
    @BindView(R.id.tv_coin_money)
    TextView tvCoinMoney;
    @BindView(R.id.tv_coin_percent)
    TextView tvCoinPercent;
    @BindView(R.id.tv_high)
    TextView tvHigh;
    @BindView(R.id.tv_low)
    TextView tvLow;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.view_discuss)
    View viewDiscuss;
    @BindView(R.id.view_analysis)
    View viewAnalysis;
    @BindView(R.id.view_base_info)
    View viewBaseInfo;
    /**
     * Page index 0 is circle, 1 is analysis and 2 is introduction, set by the add order in
     * initTabPages.
     */
    @BindView(R.id.coin_viewPager)
    NoScrollViewPager coinViewPager;
    @BindView(R.id.tv_coin_symbol)
    TextView tvCoinSymbol;
    /**
     * Visible only while the circle tab (index 0) is selected; the analysis and base info branches
     * set it to GONE.
     */
    @BindView(R.id.btn_issue_post)
    TextView btnIssuePost;
    /**
     * Shown when no network is found at start; tapping it retries the loads once the network is
     * back.
     */
    @BindView(R.id.none_net_layout)
    LinearLayout noneNetLayout;


    private CircleFragment circleFragment;
    private AnalysisFragment analysisFragment;
    private IntroduceFragment introduceFragment;
    /**
     * Backs the pager adapter; initTabPages appends to it without clearing, so each call adds
     * three more entries.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String coinId;
    private String titleText, coinIconUrl;
    /**
     * Stays null until the first successful fetch; the share click returns early while null, and
     * handleAttentionResult edits it in place.
     */
    private CoinDetailEntity coinDetail;
    /**
     * Last is_attention value bound from the server, compared with attentionOnValue "1"; any other
     * value, null included, counts as not followed.
     */
    private String attentionState;
    private String attentionOnValue = "1";
    private String attentionOffValue = "0";
    private String webUrl;
    /**
     * webUrl joined with "/charts", given to the analysis page while the plain webUrl goes to the
     * introduction page.
     */
    private String chartsUrl;
    /**
     * Views of the off-screen share card; the card is never attached to the window, so it only has
     * a size because layoutShareView sets one.
     */
    private ScrollView shareScrollView;
    private TextView shareUserName, shareIncomeText, shareMoneyText;
    private ImageView shareUserAvatar, shareQrCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin_detail_test;
    }

    @Override
    protected void initViews() {
        // Missing extras come back as null and are passed on as null to the request map and
        // fragment arguments.
        coinId = getIntent().getStringExtra("id");
        webUrl = getIntent().getStringExtra("web_url");
        coinIconUrl = getIntent().getStringExtra("coin_icon_url");
        // coinId, webUrl and chartsUrl must be read before initTabPages, which copies them into
        // the fragment arguments.
        chartsUrl = SpanTextHelper.join(webUrl, "/charts");
        // Runs once from the base activity: network banner, share card, detail fetch, first-tab
        // styling, then the pager and its adapter.
        updateNetworkState();
        initShareView();
        loadCoinDetail();
        showDiscussTab();
        initTabPages();
    }

    private void updateNetworkState() {
        if (NetworkUtils.isNetworkAvailable()) {
            noneNetLayout.setVisibility(View.GONE);
        } else {
            noneNetLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initShareView() {
        // Screen size in pixels; the width becomes the card's exact measured width.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Inflated with no parent and attachToRoot false, so nothing lays it out; without the
        // manual measure and layout its size would stay 0 and Bitmap.createBitmap would throw for
        // a zero width or height.
        View layoutView = LayoutInflater.from(this).inflate(R.layout.bask_income_layout, null, false);
        shareUserAvatar = layoutView.findViewById(R.id.share_user_avatar);
        shareUserName = layoutView.findViewById(R.id.share_user_name);
        shareIncomeText = layoutView.findViewById(R.id.share_tv_income);
        shareMoneyText = layoutView.findViewById(R.id.share_tv_money);
        shareQrCode = layoutView.findViewById(R.id.share_img_qr_code);
        shareScrollView = layoutView.findViewById(R.id.share_img);
        layoutShareView(layoutView, width, height);
    }

    /**
     * Lays out at screen size, then measures with the width EXACTLY the screen and the height
     * AT_MOST 10000 px, then lays out again at the measured size. On a 1080 px wide screen whose
     * content measures 1600 px tall, the final bounds are 0,0,1080,1600.
     */
    private void layoutShareView(View view, int width, int height) {
        int specWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int specHeight = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        view.layout(0, 0, width, height);
        view.measure(specWidth, specHeight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }


    /**
     * draw a view into a bitmap
     *
     * @param view the view that will be captured
     * @return the bitmap of view
     */
    public Bitmap getShareBitmap(View view) {
        // Drawing uses view.draw on a fresh canvas, not the drawing cache; destroyDrawingCache
        // only frees any cache the view holds.
        Bitmap bitmap = drawViewToBitmap(view);
        view.destroyDrawingCache();
        return bitmap;
    }

    private Bitmap drawViewToBitmap(View view) {
        // These are the bounds from the last layout, normally those set in initShareView; texts
        // set later by the share click are not remeasured.
        int width = view.getWidth();
        int height = view.getHeight();
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 by 1600 card needs 1080 × 1600 × 4 =
        // 6,912,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled white first so transparent parts of the card come out white in the shared image.
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Builds the three pages, each with its own argument bundle; the circle page gets the coin id,
     * and the other two get a web address.
     */
    public void initTabPages() {
        //圈子
        circleFragment = new CircleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", coinId);
        circleFragment.setArguments(bundle);
        //简介
        introduceFragment = new IntroduceFragment();
        Bundle bundleIntro = new Bundle();
        bundleIntro.putString("web_url", webUrl);
        introduceFragment.setArguments(bundleIntro);

        //分析
        analysisFragment = new AnalysisFragment();
        Bundle bundleCharts = new Bundle();
        bundleCharts.putString("web_url", chartsUrl);
        analysisFragment.setArguments(bundleCharts);

        // This add order fixes the indices used by showDiscussTab and onViewClicked.
        fragments.add(circleFragment);
        fragments.add(analysisFragment);
        fragments.add(introduceFragment);
        // getItem hands back the prebuilt instances rather than creating new ones, and the count
        // follows the list size.
        coinViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    /**
     * 显示圈子tab
     */
    private void showDiscussTab() {
        // Same styling as the tv_discuss click branch but without its analytics event, used to
        // select the circle page at start.
        btnIssuePost.setVisibility(View.VISIBLE);
        tvDiscuss.setTextColor(ContextCompat.getColor(context, R.color.base_theme_color));
        tvAnalysis.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));
        tvBaseInfo.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));
        viewDiscuss.setVisibility(View.VISIBLE);
        viewAnalysis.setVisibility(View.INVISIBLE);
        viewBaseInfo.setVisibility(View.INVISIBLE);
        coinViewPager.setCurrentItem(0);
    }

    //获取币种详情信息
    private void loadCoinDetail() {
        // Fetches the coin's figures; the result lands in bindCoinDetail, and failures are
        // dropped, leaving the header as it was.
        JsonRpcUtil rpcUtil = new JsonRpcUtil();
        HashMap<String, Object> map = new HashMap<>();
        map.put("coin_id", coinId);
        // ApiSigner.sign runs before the put, so the signature covers a map holding only coin_id.
        map.put("sign", ApiSigner.sign(map));
        // "coinDetail" is the JSON-RPC method name carried in the body.
        RequestBody requestBody = rpcUtil.buildRequestBody(map, "coinDetail");
        ProgressSubscriber<CoinDetailEntity> progressSubscriber = new ProgressSubscriber<CoinDetailEntity>(new SubscriberOnNextListener<CoinDetailEntity>() {
            @Override
            public void onNext(CoinDetailEntity coinDetailEntity) {
                bindCoinDetail(coinDetailEntity);
            }

            @Override
            public void onError(ResponeThrowable responeThrowable) {

            }
        }, context, false);
        // The base address is read from the "environment_flag" preference on every call, with an
        // empty string as the default.
        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", "")).builder(ApiService.class)
                .getCoinDetail(requestBody)
                .compose(new DefaultTransformer<>())
                .subscribe(progressSubscriber);
    }


    /**
     * 绑定币种详情信息
     */
    public void bindCoinDetail(CoinDetailEntity coinDetailEntity) {
        // A null response changes nothing; otherwise coinDetail is replaced and every header field
        // is rewritten.
        if (coinDetailEntity != null) {
            coinDetail = coinDetailEntity;
            tvCoinMoney.setText(coinDetailEntity.getPrice());
            tvCoinPercent.setText(coinDetailEntity.getChg());
            // Each 24h figure is joined after its Chinese label (high, low, amount, volume).
            tvHigh.setText(SpanTextHelper.join("高(24h)：", coinDetailEntity.getHigh()));
            tvLow.setText(SpanTextHelper.join("低(24h)：", coinDetailEntity.getLow()));
            tvNum.setText(SpanTextHelper.join("量(24h)：", coinDetailEntity.getAmount()));
            tvTotal.setText(SpanTextHelper.join("额(24h)：", coinDetailEntity.getVolume()));
            attentionState = coinDetailEntity.getIs_attention();
            // TextUtils.equals is null-safe, so a missing is_attention shows the not-followed
            // icon.
            if (TextUtils.equals(attentionState, attentionOnValue)) {
                tvAttentionCoin.setImageResource(R.drawable.btn_add_enabled);
            } else {
                tvAttentionCoin.setImageResource(R.drawable.btn_add_normal);
            }
        }
    }


    @Override
    protected void initPage() {
        // The title extra fills the symbol text; the top bar shows the fixed "币种详情" only when that
        // extra is non-empty.
        titleText = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titleText)) {
            showTitle("币种详情");
        }
        tvCoinSymbol.setText(titleText);
        GlideUtil.loadWithPlaceholderRes(imgCoinLogo, R.drawable.ic_loading_circle, coinIconUrl);
        // Share item: with no network it shows a toast, when logged out it opens LoginActivity,
        // and otherwise it fills and shares the card.
        addRightTextItem(getString(R.string.tv_share), ContextCompat.getColor(context, R.color.color_60white), 16.0F, new TopBarView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onItemClick(TopBarItemView item) {
                if (NetworkUtils.isNetworkAvailable()) {
                    if (ProfileManager.isLoggedIn()) {
                        // The card needs the coin's figures, which have not come.
                        if (coinDetail == null) {
                            return;
                        }
                        shareUserName.setText(titleText);
                        shareIncomeText.setText("圈子用户共收益");
                        GlideUtil.loadAvatar(shareUserAvatar, coinIconUrl);
                        String baseIncome = coinDetail.getIntegral_number();
                        // The coin's integral number followed by "NBH"; only the number part gets
                        // the larger style below.
                        String incomeText = SpanTextHelper.join(baseIncome, "NBH");
                        shareMoneyText.setText(incomeText);
                        // The span covers characters 0 to baseIncome.length(), so for "150NBH" it
                        // styles "150" at 2.2 times size and leaves "NBH" plain.
                        SpanTextHelper.applyStyledSpan(shareMoneyText, incomeText, 2.2f, 0, baseIncome.length(), R.color.base_color_white, null);
                        GlideUtil.loadWithPlaceholderRes(shareQrCode, R.drawable.img_code_default, coinDetail.getDownload_url());
                        // The bitmap capture and the share call run on the main thread, once the
                        // share views above have been filled and their pictures have come.
                        Runnable capture = new Runnable() {
                            @Override
                            public void run() {
                                Bitmap shareBitmap = getShareBitmap(shareScrollView);
                                // Title, text, link and image fields are all empty strings; only
                                // the captured bitmap is shared.
                                ShareHelper.getInstance().shareToWeixinCircle(activity, "", "", "", "", shareBitmap, new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {

                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {
                                        // On success the share is counted in analytics and
                                        // reported as the "share_circle" mission with the user id
                                        // and coin id; a confirmed mission shows its integral in a
                                        // 2000 ms toast.
                                        ToastUtils.showIfNotEmpty("朋友圈分享成功");
                                        UmengAnalytics.onEvent(context, "share_postsClick");
                                        SpanTextHelper.submitMission(context, "share_circle", ProfileManager.getProfile().getId(), "", coinId, new SpanTextHelper.MissionCallback() {
                                            @Override
                                            public void onSuccess(MissionConfirmEntity missionEntity) {
                                                ToastUtils.showIntegralToast(activity, missionEntity.getIntegral(), R.drawable.ic_nbh, 2000);
                                            }

                                            // A failed mission report is silently dropped.
                                            @Override
                                            public void onFailure(ResponeThrowable throwable) {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                        // Only WEIXIN and WEIXIN_CIRCLE errors produce a toast; a
                                        // message containing "2008" gets the not-installed text,
                                        // and other messages are shown as they are.
                                        if (share_media == SHARE_MEDIA.WEIXIN) {
                                            if (throwable.getMessage().contains("2008")) {
                                                ToastUtils.showIfNotEmpty("您还没有安装微信!");
                                            } else {
                                                ToastUtils.showIfNotEmpty(throwable.getMessage());

                                            }
                                        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                            if (throwable.getMessage().contains("2008")) {
                                                ToastUtils.showIfNotEmpty("您还没有安装微信!");
                                            } else {
                                                ToastUtils.showIfNotEmpty(throwable.getMessage());
                                            }
                                        }

                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {
                                        // A cancelled share only shows a toast, with no mission
                                        // report.
                                        ToastUtils.showIfNotEmpty("分享取消!");
                                    }
                                });
                            }
                        };
                        GlideUtil.loadThen(new ImageView[]{shareUserAvatar, shareQrCode},
                                new String[]{coinIconUrl, coinDetail.getDownload_url()}, 0, capture);
                    } else {
                        startActivity(new Intent(context, LoginActivity.class));
                    }

                } else {
                    ToastUtils.showShort("请检查您的网络状态");
                }
            }
        });
    }

    @OnClick({R.id.tv_discuss, R.id.tv_analysis, R.id.tv_base_info, R.id.tv_attention_coin, R.id.btn_issue_post, R.id.none_net_layout})
    public void onViewClicked(View v) {
        // The three tab branches each recolor the labels, move the indicator, select the page and
        // show or hide the post button, and each logs its own analytics event.
        switch (v.getId()) {
            case R.id.tv_discuss:
                UmengAnalytics.onEvent(context, "latestDiscuss");
                tvDiscuss.setTextColor(ContextCompat.getColor(context, R.color.base_theme_color));
                tvAnalysis.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));
                tvBaseInfo.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));
                viewDiscuss.setVisibility(View.VISIBLE);
                viewAnalysis.setVisibility(View.INVISIBLE);
                viewBaseInfo.setVisibility(View.INVISIBLE);
                coinViewPager.setCurrentItem(0);
                btnIssuePost.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_analysis:
                UmengAnalytics.onEvent(context, "dataAnalyze");
                tvDiscuss.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));
                tvAnalysis.setTextColor(ContextCompat.getColor(context, R.color.base_theme_color));
                tvBaseInfo.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));
                viewDiscuss.setVisibility(View.INVISIBLE);
                viewAnalysis.setVisibility(View.VISIBLE);
                viewBaseInfo.setVisibility(View.INVISIBLE);
                // These indices must match the order of fragments in initTabPages.
                coinViewPager.setCurrentItem(1);
                btnIssuePost.setVisibility(View.GONE);
                break;
            case R.id.tv_base_info:
                UmengAnalytics.onEvent(context, "basalInformation");
                tvDiscuss.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));
                tvAnalysis.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));
                tvBaseInfo.setTextColor(ContextCompat.getColor(context, R.color.base_theme_color));
                viewDiscuss.setVisibility(View.INVISIBLE);
                viewAnalysis.setVisibility(View.INVISIBLE);
                viewBaseInfo.setVisibility(View.VISIBLE);
                coinViewPager.setCurrentItem(2);
                btnIssuePost.setVisibility(View.GONE);
                break;
            case R.id.tv_attention_coin:
                // Following needs a login; the login screen is launched for a result with
                // login_from set, and onActivityResult reloads the detail on RESULT_OK.
                if (ProfileManager.isLoggedIn()) {
                    toggleAttention(coinId);
                } else {
                    IntentResultUtil.launchForResult(activity, new Intent(context, LoginActivity.class)
                            .putExtra("login_from", CoinDetailActivity.class.getSimpleName()));
                }
                break;
            case R.id.btn_issue_post:
                if (ProfileManager.isLoggedIn()) {
                    // The post screen gets the coin id under the same "id" key this activity
                    // reads.
                    startActivity(new Intent(activity, IssuePostActivity.class).putExtra("id", coinId));
                } else {
                    IntentResultUtil.launchForResult(activity, new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.none_net_layout:
                //刷新币种详情和圈子数据
                if (NetworkUtils.isNetworkAvailable()) {
                    updateNetworkState();
                    loadCoinDetail();
                    // RefreshEvent "refresh_data" reaches any EventBus subscriber registered for
                    // it.
                    EventBus.getDefault().post(new RefreshEvent("refresh_data"));
                }
                break;
        }
    }

    /**
     * The body holds only coin_ids with no sign and no direction flag, so the same request is sent
     * to follow or unfollow.
     */
    private void toggleAttention(String coinId) {
        JsonRpcUtil rpcUtil = new JsonRpcUtil();
        HashMap<String, Object> map = new HashMap<>();
        map.put("coin_ids", coinId);
        RequestBody requestBody = rpcUtil.buildRequestBody(map, "attention");
        ProgressSubscriber<BaseStateEntity> progressSubscriber = new ProgressSubscriber<BaseStateEntity>(new SubscriberOnNextListener<BaseStateEntity>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onNext(BaseStateEntity baseEntity) {
                handleAttentionResult(baseEntity);
            }

            @Override
            public void onError(ResponeThrowable responeThrowable) {
            }
        }, activity, false);
        // The attention call goes through ApiService.updateUserInfo with the same base address
        // preference as loadCoinDetail.
        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", "")).builder(ApiService.class)
                .updateUserInfo(requestBody)
                .compose(new DefaultTransformer<>())
                .subscribe(progressSubscriber);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void handleAttentionResult(BaseStateEntity baseStateEntity) {
        // The icon and coinDetail are flipped right away, based on the state cached at the last
        // bind, not on the response content. A coinDetail that never came is left to the reload.
        if (TextUtils.equals(attentionState, attentionOnValue)) {
            if (coinDetail != null) coinDetail.setIs_attention(attentionOffValue);
            tvAttentionCoin.setImageResource(R.drawable.btn_add_normal);
        } else {
            if (coinDetail != null) coinDetail.setIs_attention(attentionOnValue);
            tvAttentionCoin.setImageResource(R.drawable.btn_add_enabled);
        }
        // The reload rebinds attentionState from the server, so the next toggle compares against
        // fresh data once it arrives.
        loadCoinDetail();
        EventBus.getDefault().post(new RefreshEvent("refresh_data"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code counts; a RESULT_OK from any launched screen triggers a reload.
        super.onActivityResult(requestCode, resultCode, data);
        // reload the coin details after a successful result
        if (resultCode == RESULT_OK) {
            loadCoinDetail();
        }
    }
}
