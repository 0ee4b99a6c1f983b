/*
 * User page: it shows the avatar, name and signature, switches between the logged-in and
 * logged-out layouts, opens the member screens, and lets the top bar choose the server base URL.
 * Several entry points drive the view: initView and onHiddenChanged call refreshLoginState,
 * onResume and a TextHolder event also call loadProfile, and pull-down calls loadProfile alone. A
 * profile reply is saved through ProfileManager and drawn by updateProfile. Offline, initData
 * draws the saved profile instead. EventBus registration in initView is paired with unregister in
 * onDestroy.
 */
package com.bn.bniu.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bn.bniu.ApiService;
import com.bn.bniu.R;
import com.bn.bniu.analytics.UmengAnalytics;
import com.bn.bniu.base.fragment.TopBarFragment;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.ProfileEntity;
import com.bn.bniu.model.TextHolder;
import com.bn.bniu.ui.activity.LoginActivity;
import com.bn.bniu.ui.activity.MissionActivity;
import com.bn.bniu.ui.activity.MyAttentionActivity;
import com.bn.bniu.ui.activity.MyCollectActivity;
import com.bn.bniu.ui.activity.MyIntegralActivity;
import com.bn.bniu.ui.activity.MyIssueActivity;
import com.bn.bniu.ui.activity.PostingActivity;
import com.bn.bniu.ui.activity.SettingActivity;
import com.bn.bniu.ui.activity.UserInfoActivity;
import com.bn.bniu.utils.DialogUtil;
import com.bn.bniu.utils.GlideUtil;
import com.bn.bniu.utils.IntentResultUtil;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.utils.NetworkUtils;
import com.bn.bniu.utils.ProfileManager;
import com.bn.bniu.utils.SpanTextHelper;
import com.bn.bniu.widget.CircleImageView;
import com.bn.bniu.widget.CustomDialog;
import com.bn.bniu.widget.bar.TopBarItemView;
import com.bn.bniu.widget.bar.TopBarView;
import com.bn.bniu.widget.pullrefresh.XPullDownView;
import com.bn.bniu.widget.pullrefresh.header.ClassicRefreshHeader;
import com.bn.bniu.widget.pullrefresh.listener.OnRefreshListener;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends TopBarFragment {

    @BindView(R.id.iv_user_avatar)
    CircleImageView mIvUserAvatar;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_user_intro)
    TextView mTvUserIntro;
    @BindView(R.id.ming_login_layout)
    FrameLayout mingLoginLayout;
    @BindView(R.id.tv_mine_code_login)
    TextView tvMineCodeLogin;
    @BindView(R.id.ming_refresh_layout)
    XPullDownView mingRefreshLayout;
    @BindView(R.id.m_tv_my_mission_tips)
    TextView mMyMissionTips;

    /**
     * Event text that makes the fragment recheck login and reload the profile. Any other
     * TextHolder text is shown as the user name instead.
     */
    public static final String EVENT_REQUEST = "event_request";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    /**
     * This only acts when offline, filling the header from the saved profile. Online, the header
     * waits for the profile fetch in loadProfile.
     */
    @Override
    protected void initData() {
        //无网络时显示本地保存的用户信息
        if (!NetworkUtils.isNetworkAvailable()) {
            // When logged in, the avatar loads only if a URL is stored. Without a nickname, the
            // name falls back to the phone number with its middle masked.
            if (ProfileManager.isLoggedIn()) {
                ProfileEntity profile = ProfileManager.getProfile();
                if (!TextUtils.isEmpty(profile.getHeadimgurl())) {
                    GlideUtil.loadAvatar(mIvUserAvatar, profile.getHeadimgurl());
                }
                if (!TextUtils.isEmpty(profile.getNickname())) {
                    mTvUserName.setText(profile.getNickname());
                } else {
                    mTvUserName.setText(SpanTextHelper.maskMiddle(profile.getPhone()));
                }
                mTvUserIntro.setText(profile.getSignature());
            } else {//显示未登录信息
                // Offline and logged out: placeholder name and an empty intro, while the avatar
                // keeps what the layout set.
                mTvUserName.setText(getString(R.string.tv_user_not_login));
                mTvUserIntro.setText("");
            }
        }
    }

    @Override
    protected void initView(View view) {
        // Subscribes onMessageEvent. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        refreshLoginState();

        //下拉刷新
        mingRefreshLayout.setHeader(new ClassicRefreshHeader());
        // Pull-down only reloads the profile. The login layouts are not rechecked on this path.
        mingRefreshLayout.setListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProfile();
            }
        });

    }

    /**
     * Fetches the profile. Every path ends the pull-refresh: at once when logged out, in onError
     * on failure, and in showProfile on success. The null checks cover callbacks that arrive after
     * the views are unbound.
     */
    private void loadProfile() {
        if (ProfileManager.isLoggedIn()) {

            RequestBody requestBody = new JsonRpcUtil().buildRequestBody(null, "profile");
            ProgressSubscriber<ProfileEntity> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<ProfileEntity>() {
                @Override
                public void onNext(ProfileEntity profile) {
                    showProfile(profile);
                }

                @Override
                public void onError(ResponeThrowable throwable) {
                    if (mingRefreshLayout != null) {
                        mingRefreshLayout.finishRefresh();
                    }
                }
            }, getActivity(), false);

            // The base URL is read on each call, so a choice made in the top-bar dialog applies to
            // the next fetch. It is empty if no choice was ever made.
            HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", ""))
                    .builder(ApiService.class)
                    .fetchProfile(requestBody)
                    .compose(new DefaultTransformer())
                    .subscribe(subscriber);
        } else {
            if (mingRefreshLayout != null) {
                mingRefreshLayout.finishRefresh();
            }

        }
    }

    /**
     * The refresh ends even for a null reply, so the header does not stay in its refreshing state.
     */
    private void showProfile(ProfileEntity profile) {
        if (profile != null) {
            updateProfile(profile);
        }

        if (mingRefreshLayout != null) {
            mingRefreshLayout.finishRefresh();
        }

    }

    private void updateProfile(ProfileEntity profile) {
        if (profile != null) {
            // The reply is stamped with login state "1" and saved before any view is touched, so
            // the saved copy follows the latest server data.
            profile.setLoginState("1");
            ProfileManager.saveProfile(profile);

            if (!TextUtils.isEmpty(profile.getHeadimgurl())) {
                GlideUtil.loadAvatar(mIvUserAvatar, profile.getHeadimgurl());
            }
            String nickname = profile.getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                mTvUserName.setText(nickname);
            } else {
                // With neither nickname nor phone, the name keeps its earlier text. initData, by
                // contrast, masks the phone without checking it first.
                if (!TextUtils.isEmpty(profile.getPhone())) {
                    mTvUserName.setText(SpanTextHelper.maskMiddle(profile.getPhone()));
                }
            }

            mTvUserIntro.setText(profile.getSignature());
        }
    }

    /**
     * Logged out, this switches the layouts and also resets the avatar to the upload image and
     * clears the name and intro. Logged in, it only switches the layouts and leaves the header to
     * updateProfile or initData.
     */
    private void refreshLoginState() {
        if (!ProfileManager.isLoggedIn()) {
            tvMineCodeLogin.setVisibility(View.VISIBLE);
            mingLoginLayout.setVisibility(View.GONE);
            mMyMissionTips.setVisibility(View.GONE);
            GlideUtil.loadResource(mIvUserAvatar, R.drawable.img_circle_avatar_upload);
            mTvUserName.setText(getString(R.string.tv_user_not_login));
            mTvUserIntro.setText("");
        } else {
            tvMineCodeLogin.setVisibility(View.GONE);
            mMyMissionTips.setVisibility(View.VISIBLE);
            mingLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initContent() {
        setTitle(getString(R.string.main_mine_page));
        setLeftVisible(false);
        // Any top-bar item click opens the server choice dialog. Confirm stores one base URL and
        // cancel stores the other under "environment_flag", which loadProfile and the invitation
        // request read on their next call.
        setTopBarListener(new TopBarView.OnItemClickListener() {
            @Override
            public void onItemClick(TopBarItemView itemView) {
                DialogUtil.showContentDialog(activity,
                        getString(R.string.select_environment_notice),
                        getString(R.string.test_environment_notice),
                        getString(R.string.online_environment_notice),
                        new CustomDialog.Callback() {
                            @Override
                            public void onEnter(Dialog dialog) {
                                // apply writes to disk in the background but updates the in-memory
                                // preferences at once, so the next read already sees the new
                                // value.
                                AppPreferences.preferences.edit().putString("environment_flag", "https://app.example/").apply();
                            }

                            @Override
                            public void onCancel() {
                                AppPreferences.preferences.edit().putString("environment_flag", "http://test.app.example/").apply();
                            }
                        });

            }
        });

    }

    /**
     * Each member entry opens its screen only when logged in, logging an analytics event first,
     * and otherwise opens login. The avatar works the same way but without an event.
     */
    @OnClick({R.id.iv_user_avatar, R.id.m_mine_interested, R.id.m_mine_setup_my, R.id.m_mine_issue,
            R.id.m_mine_collect, R.id.m_my_integral, R.id.tv_mine_index, R.id.m_mine_mission,
            R.id.tv_mine_code_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_avatar: //登录信息
                if (ProfileManager.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                } else {
                    jumpToLogin();
                }
                break;
            case R.id.m_mine_interested: //进入我的关注页面
                if (ProfileManager.isLoggedIn()) {
                    UmengAnalytics.onEvent(activity, "myCircleClick");
                    startActivity(new Intent(activity, MyAttentionActivity.class));
                } else {
                    jumpToLogin();
                }
                break;
            case R.id.m_mine_setup_my: //进入设置页面
                if (ProfileManager.isLoggedIn()) {
                    UmengAnalytics.onEvent(activity, "settingClick");
                    startActivity(new Intent(activity, SettingActivity.class));
                } else {
                    jumpToLogin();
                }
                break;
            case R.id.m_mine_mission://进入任务
                if (ProfileManager.isLoggedIn()) {
                    UmengAnalytics.onEvent(activity, "TasksCenterClick");
                    startActivity(new Intent(activity, MissionActivity.class));
                } else {
                    jumpToLogin();
                }
                break;
            case R.id.m_mine_issue://我的发布
                if (ProfileManager.isLoggedIn()) {
                    UmengAnalytics.onEvent(activity, "myPostClick");
                    startActivity(new Intent(activity, MyIssueActivity.class));
                } else {
                    jumpToLogin();
                }
                break;
            case R.id.m_mine_collect: //我的收藏
                if (ProfileManager.isLoggedIn()) {
                    UmengAnalytics.onEvent(activity, "myCollectionClick");
                    startActivity(new Intent(activity, MyCollectActivity.class));
                } else {
                    jumpToLogin();
                }
                break;
            case R.id.m_my_integral:
                if (ProfileManager.isLoggedIn()) {
                    UmengAnalytics.onEvent(activity, "myNBHClick");
                    startActivity(new Intent(activity, MyIntegralActivity.class));
                } else {
                    jumpToLogin();
                }
                break;
            case R.id.tv_mine_index: //进入自己主页
                // Opens the user's own posting page, passing the stored profile id as the "id"
                // extra.
                Intent intent = new Intent(activity, PostingActivity.class);
                intent.putExtra("id", ProfileManager.getProfile().getId());
                startActivity(intent);

                break;
            case R.id.tv_mine_code_login://跳转登录
                jumpToLogin();
                break;
            default:
                break;

        }

    }

    /**
     * Delivered on the main thread because both branches write to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TextHolder textHolder) {
        if (textHolder.getText().equals(EVENT_REQUEST)) {
            refreshLoginState();
            loadProfile();
        } else {
            mTvUserName.setText(textHolder.getText());
        }
    }

    /**
     * Every logged-out branch above ends here and starts login through IntentResultUtil with the
     * hosting activity.
     */
    private void jumpToLogin() {
        IntentResultUtil.launchForResult(activity, new Intent(activity, LoginActivity.class));
    }

    @Override
    public void onResume() {
        // Each resume rechecks login and fetches the profile again, so coming back from another
        // screen updates the header.
        super.onResume();
        refreshLoginState();
        loadProfile();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again only rechecks the login layouts. The profile fetch comes from
        // onResume, the event or pull-down.
        if (!hidden) {
            refreshLoginState();
        }
    }
}
