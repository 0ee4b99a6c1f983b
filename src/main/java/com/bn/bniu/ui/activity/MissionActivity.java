/*
 * Runs a task screen. initViews checks connectivity, builds an off-screen share card, sets up the
 * task list and requests "task_list" over JSON-RPC. The response fills the list adapter and stores
 * todaySignInNums and remainingTime, which decide the sign-in button's label and whether a
 * CodeCountDownTimer runs; onViewClicked reads the same two fields to decide whether a tap submits
 * "user_signin". A tap on a row's button acts on its event code: it either opens HomeActivity with
 * a menuId extra and finishes, or fills the share card, waits for its images, renders it to a
 * bitmap and shares it before submitting "bask_income". onDestroy cancels the timer.
 */
package com.bn.bniu.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.bn.bniu.HomeActivity;
import com.bn.bniu.R;
import com.bn.bniu.adapter.MissionAdapter;
import com.bn.bniu.analytics.UmengAnalytics;
import com.bn.bniu.base.BiNiuApplication;
import com.bn.bniu.base.activity.TopBarActivity;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.MissionConfirmEntity;
import com.bn.bniu.entity.MissionEntity;
import com.bn.bniu.utils.CodeCountDownTimer;
import com.bn.bniu.utils.DateUtil;
import com.bn.bniu.utils.GlideUtil;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.utils.ListUtils;
import com.bn.bniu.utils.NetworkUtils;
import com.bn.bniu.utils.ShareHelper;
import com.bn.bniu.utils.SpanTextHelper;
import com.bn.bniu.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 任务中心
 */
public class MissionActivity extends TopBarActivity {

    @BindView(R.id.mission_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.none_net_layout)
    LinearLayout noneNetLayout;

    @BindView(R.id.Binding_button)
    TextView BindingButton;
    @BindView(R.id.time)
    TextView time;

    /**
     * Click handlers read its data list, not eventList, because eventList is reassigned on each
     * load while the adapter keeps whatever setNewData last gave it.
     */
    private MissionAdapter adapter;
    /**
     * The share-card views come from a layout inflated in initShareView that is never attached to
     * the window, so their sizes exist only through measureShareView.
     */
    private ScrollView shareScrollView;
    private ImageView shareAvatar;
    private TextView shareUserName;
    private TextView shareMoney;
    private TextView shareIncome;
    private ImageView shareQrCode;
    /**
     * Raw count string from the last response; the value "10" locks the sign-in button, both in
     * showEntity and in onViewClicked.
     */
    private String todaySignInNums;
    /**
     * Result of DateUtil.secondsBetween, compared with 60 * 30 = 1800 in both showEntity and
     * onViewClicked; when parsing fails it keeps its old value, which is 0 before any load.
     */
    private long remainingTime;
    /**
     * Created only in the producing branch of showEntity; onDestroy cancels it when present.
     */
    private CodeCountDownTimer countDownTimer;

    private List<MissionEntity.EventListBean> eventList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mission;
    }

    @Override
    protected void initViews() {
        // Order matters: initRecyclerView must create adapter before the response of loadTaskList
        // calls adapter.setNewData, and initShareView must have filled the share fields before any
        // row click uses them.
        updateNetworkState();
        initShareView();
        initRecyclerView();
        loadTaskList();
    }

    private void updateNetworkState() {
        //无网络状态判断
        if (NetworkUtils.isNetworkAvailable()) {
            noneNetLayout.setVisibility(View.GONE);
        } else {
            noneNetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Screen size comes from the default display's metrics, e.g. 1080 × 1920 pixels. The width
     * becomes the card's exact width, and the height is used only for the first provisional
     * layout.
     */
    private void initShareView() {
        //get screen px
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int targetWidth = dm.widthPixels;
        int targetHeight = dm.heightPixels;
        View shareView = LayoutInflater.from(this).inflate(R.layout.bask_income_layout, null, false);
        shareAvatar = shareView.findViewById(R.id.share_user_avatar);
        shareUserName = shareView.findViewById(R.id.share_user_name);
        shareIncome = shareView.findViewById(R.id.share_tv_income);
        shareMoney = shareView.findViewById(R.id.share_tv_money);
        shareQrCode = shareView.findViewById(R.id.share_img_qr_code);
        shareScrollView = shareView.findViewById(R.id.share_img);
        measureShareView(shareView, targetWidth, targetHeight);
    }

    private void measureShareView(View view, int targetWidth, int targetHeight) {
        // A first layout at screen size, then a measure with exact width and height capped at
        // 10000 under AT_MOST, then a second layout at the measured size. For example, width 1080
        // with content 2400 tall ends as a 1080 × 2400 layout, which getWidth and getHeight later
        // report.
        view.layout(0, 0, targetWidth, targetHeight);
        //图片最大高度为10000像素
        view.measure(View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }


    /**
     * Called on shareScrollView from the share capture; destroyDrawingCache afterwards drops any
     * drawing cache the view holds once the snapshot exists.
     */
    public Bitmap getViewBitmap(View view) {
        Bitmap bitmap = drawViewToBitmap(view);
        view.destroyDrawingCache();
        return bitmap;
    }

    private Bitmap drawViewToBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // Bitmap.createBitmap throws IllegalArgumentException when width or height is 0, so the
        // view must have been laid out first; at ARGB_8888, a 1080 × 2400 card takes about 10 MB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill goes under the view so that transparent areas come out white in the
        // shared image.
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    private void loadTaskList() {
        // The request carries no params, only the method name "task_list".
        RequestBody body = new JsonRpcUtil()
                .buildRequestBody(null, "task_list");
        ProgressSubscriber<MissionEntity> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<MissionEntity>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onNext(MissionEntity missionEntity) {
                showEntity(missionEntity);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void showEntity(MissionEntity missionEntity) {
                // A null entity leaves the screen unchanged.
                if (missionEntity != null) {
                    eventList = missionEntity.getEvent_list();
                    // An empty or missing event list leaves the rows from the previous load in the
                    // adapter, while eventList now holds the new list.
                    if (!ListUtils.isEmpty(eventList)) {
                        adapter.setNewData(eventList);
                    }
                    //根据签到情况操作签到按钮
                    todaySignInNums = missionEntity.getSign_data().getToday_signin_nums();
                    try {
                        String lastSignInTime = missionEntity.getSign_data().getLast_signin_time();
                        String currentTime = missionEntity.getSign_data().getCurrent_time();
                        remainingTime = DateUtil.secondsBetween(lastSignInTime, currentTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // There are three button states. "10" gives a finished label with the
                    // countdown hidden. Otherwise, remainingTime 2000 (≥ 1800) shows a claimable
                    // button, while 600 shows a producing label and starts a countdown seeded with
                    // 600.
                    if (TextUtils.equals(todaySignInNums, "10")) {
                        BindingButton.setText("今日已领完");
                        time.setVisibility(View.GONE);
                        BindingButton.setBackgroundResource(R.drawable.btn_sign_enabled);
                    } else {
                        if (remainingTime >= 60 * 30) {
                            BindingButton.setText("可领取");
                            time.setVisibility(View.GONE);
                            BindingButton.setBackgroundResource(R.drawable.btn_sgin_normal);
                        } else {
                            BindingButton.setText("生产中");
                            time.setVisibility(View.VISIBLE);
                            BindingButton.setBackgroundResource(R.drawable.btn_sign_enabled);
                            //定时器
                            countDownTimer = new CodeCountDownTimer(context, BindingButton, time, remainingTime);
                            countDownTimer.start();
                        }
                    }
                }
            }

            // Request failures are ignored, so the list and the button keep their previous state.
            @Override
            public void onError(ResponeThrowable responeThrowable) {

            }
        }, context, false);
        // The base URL is read from the "environment_flag" preference each time a request is
        // built, so a changed preference affects later loads.
        HttpUtils.getInstance().getRetofitClinet()
                .setBaseUrl(AppPreferences.preferences.getString("environment_flag", ""))
                .builder(ApiService.class)
                .getMission(body)
                .compose(new DefaultTransformer())
                .subscribe(subscriber);
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setHasFixedSize(true);
        adapter = new MissionAdapter(eventList);
        mRecyclerView.setAdapter(adapter);
        // Child clicks are dispatched by the clicked view's id; position indexes
        // adapter.getData(), the list last set on the adapter.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.mission_btn:
                        String event_code = MissionActivity.this.adapter.getData().get(position).getEvent_code();
                        // Codes not listed below match no case and do nothing.
                        switch (event_code) {
                            case "read_posts":
                            case "share_posts":
                            case "share_circle":
                            case "reply_posts":
                                UmengAnalytics.onEvent(activity, "read_postsClick"); //统计点击
                                // Starting an activity from the application context requires
                                // FLAG_ACTIVITY_NEW_TASK. The menuId extra is 0 here and 1 for
                                // invitation_friend, and finish removes this screen afterwards.
                                BiNiuApplication.getAppContext().startActivity(new Intent(BiNiuApplication.getAppContext(), HomeActivity.class)
                                        .putExtra("menuId", 0)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                finish();
                                break;
                            case "bask_income":
                                // The card is filled from the tapped row's user_info, which this
                                // code path dereferences without a check.
                                shareUserName.setText(MissionActivity.this.adapter.getData().get(position).getUser_info().getUsername());
                                GlideUtil.loadAvatar(shareAvatar, MissionActivity.this.adapter.getData().get(position).getUser_info().getHeadimgurl());
                                shareIncome.setText("我的收益");
                                String money = MissionActivity.this.adapter.getData().get(position).getUser_info().getIntegral_total();
                                String resultMoney = SpanTextHelper.join(money, "NBH");
                                shareMoney.setText(resultMoney);
                                // The span covers characters 0 to money.length() of resultMoney;
                                // with money "12.5", characters 0 to 4 are scaled by 2.2f and
                                // given base_color_white.
                                SpanTextHelper.applyStyledSpan(shareMoney, resultMoney, 2.2f, 0, money.length(), R.color.base_color_white, null);
                                GlideUtil.loadWithPlaceholderRes(shareQrCode, R.drawable.img_code_default,
                                        MissionActivity.this.adapter.getData().get(position).getUser_info().getDownload_url());
                                // Drawn and shared on the main thread once the avatar and code
                                // pictures have come.
                                Runnable capture = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The snapshot is of shareScrollView at the size it
                                        // received when the card's root was measured.
                                        Bitmap shareBitmap = getViewBitmap(shareScrollView);
                                        ShareHelper.getInstance().shareToWeixinCircle(activity, "", "", "", "", shareBitmap, new UMShareListener() {
                                            @Override
                                            public void onStart(SHARE_MEDIA share_media) {

                                            }

                                            @Override
                                            public void onResult(SHARE_MEDIA platform) {
                                                // Only WEIXIN and WEIXIN_CIRCLE get a success toast,
                                                // but every result goes on to submit "bask_income".
                                                // A successful submission shows the returned
                                                // integral and logs the click, and a failed one is
                                                // ignored.
                                                if (platform == SHARE_MEDIA.WEIXIN) {
                                                    ToastUtils.showIfNotEmpty("微信分享成功");
                                                } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                                    ToastUtils.showIfNotEmpty("朋友圈分享成功");
                                                }
                                                //积分结果
                                                SpanTextHelper.submitMission(context, "bask_income", "", "", "", new SpanTextHelper.MissionCallback() {
                                                    @Override
                                                    public void onSuccess(MissionConfirmEntity confirmEntity) {
                                                        ToastUtils.showIntegralToast(activity, confirmEntity.getIntegral(), R.drawable.ic_nbh, 2000);
                                                        UmengAnalytics.onEvent(context, "bask_incomeClick"); //统计点击
                                                    }

                                                    @Override
                                                    public void onFailure(ResponeThrowable throwable) {

                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                                // An error message containing "2008" is shown as the
                                                // not-installed text, and any other message is shown
                                                // as is; platforms other than the two checked show
                                                // nothing.
                                                String message = "";
                                                if (platform == SHARE_MEDIA.WEIXIN) {
                                                    if (t.getMessage().contains("2008")) {
                                                        message = "您还没有安装微信!";
                                                    } else {
                                                        message = t.getMessage();
                                                    }
                                                    ToastUtils.showIfNotEmpty(message);
                                                } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                                    if (t.getMessage().contains("2008")) {
                                                        message = "您还没有安装微信!";
                                                    } else {
                                                        message = t.getMessage();
                                                    }
                                                    ToastUtils.showIfNotEmpty(message);
                                                }
                                            }

                                            @Override
                                            public void onCancel(SHARE_MEDIA platform) {
                                                ToastUtils.showIfNotEmpty("分享取消!");
                                            }
                                        });
                                    }
                                };
                                // The view and URL arrays are paired by index, avatar first and
                                // code image second, and capture is passed as the follow-up to run
                                // after loading.
                                GlideUtil.loadThen(new ImageView[]{shareAvatar, shareQrCode}, new String[]{
                                        MissionActivity.this.adapter.getData().get(position).getUser_info().getHeadimgurl(),
                                        MissionActivity.this.adapter.getData().get(position).getUser_info().getDownload_url()}, 0, capture);
                                break;
                            case "invitation_friend":
                                UmengAnalytics.onEvent(activity, "invitation_friendClick"); //统计点击
                                BiNiuApplication.getAppContext().startActivity(new Intent(BiNiuApplication.getAppContext(), HomeActivity.class)
                                        .putExtra("menuId", 1)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                finish();
                                break;
                        }
                        break;
                    case R.id.group_layout:
                        // Toggles the row's expandable flag; notifyItemChanged rebinds only that
                        // row so its expanded state redraws.
                        if (MissionActivity.this.adapter.getData().get(position).isExpandable()) {
                            MissionActivity.this.adapter.getData().get(position).setExpandable(false);
                        } else {
                            MissionActivity.this.adapter.getData().get(position).setExpandable(true);
                        }
                        MissionActivity.this.adapter.notifyItemChanged(position);
                        break;
                }


            }
        });
    }

    @Override
    protected void initPage() {
        showTitle("任务中心");
    }

    @OnClick({R.id.none_net_layout, R.id.Binding_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.none_net_layout:
                // A tap while still offline does nothing; once online, it hides the layout and
                // reloads.
                if (NetworkUtils.isNetworkAvailable()) {
                    updateNetworkState();
                    loadTaskList();
                }
                break;
            case R.id.Binding_button: {
                // Same checks as showEntity, using values from the last load: at "10" only a
                // toast, at remainingTime ≥ 1800 a "user_signin" submission, and below 1800 the
                // tap is ignored.
                if (TextUtils.equals(todaySignInNums, "10")) {
                    ToastUtils.showShort("今日已领完，请明天再来！");
                } else {
                    if (remainingTime >= 60 * 30) {
                        SpanTextHelper.submitMission(context, "user_signin", "", "", "", new SpanTextHelper.MissionCallback() {
                            @Override
                            public void onSuccess(MissionConfirmEntity confirmEntity) {
                                ToastUtils.showIntegralToast(activity, confirmEntity.getIntegral(), R.drawable.ic_nbh, 2000);
                                BindingButton.setBackgroundResource(R.drawable.btn_sign_enabled);
                                // Reloading recomputes todaySignInNums and remainingTime from the
                                // response, which resets the button state; a failed submission
                                // changes nothing.
                                loadTaskList();
                            }

                            @Override
                            public void onFailure(ResponeThrowable throwable) {

                            }
                        });
                    }
                }

                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only if a load reached the producing state; cancelling stops its ticks
        // once the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
