/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature and sex. On setup the
 * labels are filled from the locally saved profile only when offline and logged in, and then the
 * profile is requested from the server; a successful reply overwrites the labels and, when logged
 * in, copies several fields into local storage. Nickname and signature are edited in
 * ModifyUserInfoActivity and written to their label in onActivityResult, while sex is picked in a
 * dialog and saved to the server directly. Each request takes its base URL from the
 * 'environment_flag' preference and sends a JSON-RPC body naming its method.
 */
package com.bn.bniu.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bn.bniu.ApiService;
import com.bn.bniu.R;
import com.bn.bniu.base.activity.TopBarActivity;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.BaseStateEntity;
import com.bn.bniu.entity.ProfileEntity;
import com.bn.bniu.model.RefreshEvent;
import com.bn.bniu.utils.DialogUtil;
import com.bn.bniu.utils.GlideUtil;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.utils.NetworkUtils;
import com.bn.bniu.utils.ProfileManager;
import com.bn.bniu.utils.SpanTextHelper;
import com.bn.bniu.utils.ToastUtils;
import com.bn.bniu.widget.CircleImageView;
import com.bn.bniu.widget.CustomDialog;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import okhttp3.RequestBody;

/**
 * 用户资料界面
 */
public class UserInfoActivity extends TopBarActivity {
    /**
     * These codes tell onActivityResult which modify screen returned, so the two values must
     * differ.
     */
    private static final int REQUEST_CODE_NICKNAME = 0x111;
    private static final int REQUEST_CODE_INTRODUCE = 0x112;
    @BindView(R.id.m_info_head_img)
    CircleImageView mInfoHeadImg;
    @BindView(R.id.m_info_head_layout)
    LinearLayout mInfoHeadLayout;
    @BindView(R.id.m_info_nickname_tv)
    TextView mInfoNicknameTv;
    @BindView(R.id.m_info_nickname_layout)
    LinearLayout mInfoNicknameLayout;
    @BindView(R.id.m_info_signature_tv)
    TextView mInfoSignatureTv;
    @BindView(R.id.m_info_introduce_layout)
    LinearLayout mInfoIntroduceLayout;
    @BindView(R.id.m_info_sex_tv)
    TextView mInfoSexTv;
    @BindView(R.id.m_info_sex_layout)
    LinearLayout mInfoSexLayout;
    @BindView(R.id.m_info_logout_tv)
    TextView mInfoLogoutTv;

    @Override
    protected void initPage() {
        showTitle(getString(R.string.tv_user_modify));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initViews() {
        // The locally saved profile is shown only when offline and logged in. loadProfile is
        // called in every case.
        if (NetworkUtils.isNetworkAvailable() || !ProfileManager.isLoggedIn()) {
            //只有离线且已登录时才显示本地保存的资料
        } else {
            // Sex codes map '0' to the please-select text, '1' to man and '2' to woman; an empty
            // value or any other code leaves the label as laid out.
            ProfileEntity profile = ProfileManager.getProfile();
            GlideUtil.loadAvatar(mInfoHeadImg, profile.getHeadimgurl());
            if (!TextUtils.isEmpty(profile.getSex())) {
                switch (profile.getSex()) {
                    case "0":
                        mInfoSexTv.setText(getString(R.string.base_please_select_text));
                        break;

                    case "1":
                        mInfoSexTv.setText(getString(R.string.base_man_text));
                        break;

                    case "2":
                        mInfoSexTv.setText(getString(R.string.base_woman_text));
                        break;
                }
            }
            // An empty nickname falls back to the username, so nickname "" and username "abc"
            // shows "abc".
            mInfoNicknameTv.setText(TextUtils.isEmpty(profile.getNickname()) ? profile.getUsername() : profile.getNickname());
            mInfoSignatureTv.setText(TextUtils.isEmpty(profile.getSignature()) ? "" : profile.getSignature());
        }
        loadProfile();
    }


    @OnClick({R.id.m_info_introduce_layout, R.id.m_info_nickname_layout, R.id.m_info_sex_layout, R.id.m_info_logout_tv})
    public void onViewClicked(View view) {
        // Each clickable row arrives here through the binding class; the nickname and introduction
        // rows pass their label's current text as the starting content, with flag 1 for nickname
        // and 2 for introduction.
        switch (view.getId()) {

            case R.id.m_info_introduce_layout:
                startModifyActivity(2, mInfoSignatureTv.getText().toString(), REQUEST_CODE_INTRODUCE);
                break;
            case R.id.m_info_nickname_layout:
                startModifyActivity(1, mInfoNicknameTv.getText().toString(), REQUEST_CODE_NICKNAME);
                break;
            case R.id.m_info_sex_layout:
                showSexDialog();
                break;
            case R.id.m_info_logout_tv:
                // Sign-out runs only after the user confirms in the dialog; cancelling does
                // nothing.
                DialogUtil.showContentDialog(context, getString(R.string.set_dialog_makeSure_exit), new CustomDialog.Callback() {
                    @Override
                    public void onEnter(Dialog dialog) {
                        signOut();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
        }
    }

    /**
     * As in Settings: the local profile is cleared once the server has ended the session; on
     * error the screen closes and the user stays signed in.
     */
    private void signOut() {
        // The refresh event is posted after the local profile is cleared, so anything reacting to
        // it runs after the clear.
        SubscriberOnNextListener<Object> listener = new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object bean) {
                ToastUtils.showShort("退出成功");
                ProfileManager.clearProfile();
                EventBus.getDefault().post(new RefreshEvent("refresh_data"));
                finish();
            }

            @Override
            public void onError(ResponeThrowable e) {
                finish();
            }
        };
        // The base URL is read from preferences at call time, so a changed 'environment_flag'
        // takes effect on the next request.
        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", "")).builder(ApiService.class)
                .signOut(new JsonRpcUtil().buildRequestBody(null, "signout"))
                .compose(new DefaultTransformer())
                .subscribe(new ProgressSubscriber<>(listener, this, false));
    }

    /**
     * The modify screen gets the field to edit under 'info_flag' and its current text under
     * 'info_content'; the request code decides which label onActivityResult updates.
     */
    private void startModifyActivity(int infoFlag, String infoContent, int requestCode) {
        Intent intent = new Intent(context, ModifyUserInfoActivity.class);
        intent.putExtra("info_flag", infoFlag);
        intent.putExtra("info_content", infoContent);
        startActivityForResult(intent, requestCode);
    }

    private void showSexDialog() {
        // The first option saves sex "1" and the second "2"; each passes its displayed text so the
        // label can show it once the save succeeds.
        DialogUtil.showSelectDialog(context, getString(R.string.base_man_text), getString(R.string.base_woman_text), new DialogUtil.SelectListener() {
            @Override
            public void onFirstClick(String contentTxt) {
                updateSex(contentTxt, "1");
            }

            @Override
            public void onSecondClick(String contentTxt) {
                updateSex(contentTxt, "2");
            }
        });
    }

    private void updateSex(final String contentTxt, String sex) {
        // An empty display text sends no request and only shows a toast.
        if (!TextUtils.isEmpty(contentTxt)) {
            JsonRpcUtil jsonRpcUtil = new JsonRpcUtil();
            HashMap<String, Object> map = new HashMap<>();
            // Only the sex field is sent, under the 'saveUserInfo' method.
            map.put("sex", sex);
            RequestBody requestBody = jsonRpcUtil.buildRequestBody(map, "saveUserInfo");
            SubscriberOnNextListener<BaseStateEntity> next = new SubscriberOnNextListener<BaseStateEntity>() {

                @Override
                public void onNext(BaseStateEntity o) {
                    handleResult(o);
                }

                public void handleResult(BaseStateEntity data) {//修改信息保存
                    ToastUtils.showShort("修改成功");
                    // The label changes only after the server replies; the onError handler below
                    // is empty, so on failure the label keeps its old text.
                    mInfoSexTv.setText(contentTxt);
                    if (ProfileManager.isLoggedIn()) {//如果登录状态 更新个人资料本地保存
                        ProfileEntity profile = ProfileManager.getProfile();
                        profile.setSex(sex);
                        ProfileManager.saveProfile(profile);
                    }
                }

                @Override
                public void onError(ResponeThrowable responeThrowable) {
                }
            };
            ProgressSubscriber<BaseStateEntity> progressSubscriber = new ProgressSubscriber<>(next, this, false);
            HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", "")).builder(ApiService.class).updateUserState(requestBody)
                    .compose(new DefaultTransformer<BaseStateEntity>())
                    .subscribe(progressSubscriber);
        } else {
            ToastUtils.showShort("提交信息不能为空");
        }
    }

    /**
     * 查看个人资料
     */
    public void loadProfile() {
        JsonRpcUtil jsonRpcUtil = new JsonRpcUtil();
        RequestBody requestBody = jsonRpcUtil.buildRequestBody(null, "profile");
        // The reply goes to showProfile; the empty onError leaves whatever initViews already
        // filled in.
        SubscriberOnNextListener<ProfileEntity> next = new SubscriberOnNextListener<ProfileEntity>() {
            @Override
            public void onNext(ProfileEntity profile) {
                handleProfile(profile);
            }

            public void handleProfile(ProfileEntity profile) {
                showProfile(profile);
            }


            @Override
            public void onError(ResponeThrowable responeThrowable) {
            }
        };
        ProgressSubscriber<ProfileEntity> progressSubscriber = new ProgressSubscriber<>(next, this, false);
        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", "")).builder(ApiService.class).fetchProfile(requestBody)
                .compose(new DefaultTransformer<ProfileEntity>())
                .subscribe(progressSubscriber);

    }

    private void showProfile(ProfileEntity profile) {
        // A null reply changes nothing on screen or in storage.
        if (profile != null) {
            if (!TextUtils.isEmpty(profile.getHeadimgurl())) {//头像
                GlideUtil.loadAvatar(mInfoHeadImg, profile.getHeadimgurl());
            }
            if (!TextUtils.isEmpty(profile.getNickname())) {//昵称
                mInfoNicknameTv.setText(profile.getNickname());
            } else {
                // With no nickname the label shows the phone number masked by SpanTextHelper; with
                // neither, the label keeps its earlier text, such as the username set from local
                // data.
                if (!TextUtils.isEmpty(profile.getPhone())) {//手机号掩码
                    mInfoNicknameTv.setText(SpanTextHelper.maskMiddle(profile.getPhone()));
                }
            }
            if (!TextUtils.isEmpty(profile.getSignature())) {//签名
                mInfoSignatureTv.setText(profile.getSignature());
            } else {
                // An empty signature shows a placeholder text instead of a blank label.
                mInfoSignatureTv.setText("未填写");
            }
            if (!TextUtils.isEmpty(profile.getSex())) {//性别
                switch (profile.getSex()) {
                    case "0":
                        mInfoSexTv.setText(getString(R.string.base_please_select_text));
                        break;

                    case "1":
                        mInfoSexTv.setText(getString(R.string.base_man_text));
                        break;

                    case "2":
                        mInfoSexTv.setText(getString(R.string.base_woman_text));
                        break;
                }
            }
            // Only username, avatar URL, signature and sex are copied into the stored profile; its
            // other fields, nickname included, keep their saved values.
            if (ProfileManager.isLoggedIn()) {//如果处于登录状态 把资料保存到本地
                ProfileEntity newProfile = ProfileManager.getProfile();
                newProfile.setUsername(profile.getUsername());
                newProfile.setHeadimgurl(profile.getHeadimgurl());
                newProfile.setSignature(profile.getSignature());
                newProfile.setSex(profile.getSex());
                ProfileManager.saveProfile(newProfile);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK updates a label, with the returned text read from the 'info_flag' extra;
        // any other request code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            String infoFlag = data.getStringExtra("info_flag");
            switch (requestCode) {
                case REQUEST_CODE_NICKNAME:
                    mInfoNicknameTv.setText(infoFlag);
                    break;
                case REQUEST_CODE_INTRODUCE:
                    mInfoSignatureTv.setText(infoFlag);

                    break;
            }
        }
    }
}
