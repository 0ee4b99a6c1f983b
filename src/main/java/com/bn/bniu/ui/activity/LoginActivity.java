/*
 * Logs a user in either with a phone number and SMS code or with WeChat through the Umeng SDK. The
 * send button runs checkPhoneAndSendCode and sendVerifyCode, whose reply stores registerEntity and
 * starts a countdown on the button. The login button runs checkAndLogin, which needs that stored
 * key before loginWithSms posts phone, key, code and invitation code. The WeChat button opens a
 * dialog, after which authListener gathers the account fields into profileEntity and loginParams
 * and calls requestWeChatLogin. Both success paths save the profile with login state "1", post two
 * EventBus events, may set a result, and finish.
 */
package com.bn.bniu.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bn.bniu.R;
import com.bn.bniu.ApiService;
import com.bn.bniu.analytics.UmengAnalytics;
import com.bn.bniu.base.activity.TopBarActivity;
import com.bn.bniu.model.RefreshEvent;
import com.bn.bniu.model.TextHolder;
import com.bn.bniu.crypto.ApiSigner;
import com.bn.bniu.entity.ProfileEntity;
import com.bn.bniu.entity.UserRegisterEntity;
import com.bn.bniu.utils.SpanTextHelper;
import com.bn.bniu.utils.ToastUtils;
import com.bn.bniu.utils.VerifyCodeTimer;
import com.bn.bniu.utils.DialogUtil;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.utils.LogUtils;
import com.bn.bniu.utils.ProfileManager;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.widget.ClearAbleEditText;
import com.bn.bniu.widget.CustomDialog;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends TopBarActivity {


    @BindView(R.id.edt_login_phonenumber)
    ClearAbleEditText mEdtLoginPhonenumber;
    @BindView(R.id.edt_login_identcode)
    ClearAbleEditText mEdtLoginIdentcode;
    @BindView(R.id.edt_login_invitationcode)
    ClearAbleEditText mEdtinvitationcode;
    @BindView(R.id.tv_check_code)
    TextView tvCheckCode;
    @BindView(R.id.tv_invitation_code)
    TextView tvInvitationCode;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.btn_wx_login)
    ImageView mBtnWxLogin;
    @BindView(R.id.tv_tkcontent_bt)
    TextView mTvRegisterContent;
    @BindView(R.id.tv_send)
    TextView mTvSend;


    /**
     * Created anew after each successful code request and started there; onDestroy cancels it.
     */
    private CountDownTimer codeTimer;
    /**
     * Set only by a successful messageAuth reply, and its key is sent as sms_key, so checkAndLogin
     * refuses to log in while it is null or has no key.
     */
    private UserRegisterEntity registerEntity;
    /**
     * Starts empty and collects the WeChat nickname, openid and avatar. requestWeChatLogin either
     * passes it to BindMobileActivity or replaces it with the server's profile.
     */
    private ProfileEntity profileEntity;
    /**
     * Holds the WeChat fields under the names the server expects; a later authorization overwrites
     * earlier entries under the same keys.
     */
    private HashMap<String, Object> loginParams;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        // A fresh, empty profile is made for each screen and is filled only by the WeChat path.
        profileEntity = new ProfileEntity();
        mTvLogin.setText(getString(R.string.tv_code_login));
        mBtnWxLogin.setVisibility(View.VISIBLE);
        mTvRegisterContent.setVisibility(View.VISIBLE);
        loginParams = new HashMap();
        initFocusHints();
    }

    private void initFocusHints() {
        // Each field shows its label view only while it has focus and hides it otherwise.
        mEdtLoginPhonenumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    tvPhone.setVisibility(View.VISIBLE);
                } else {
                    tvPhone.setVisibility(View.GONE);
                }
            }
        });

        mEdtLoginIdentcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    tvCheckCode.setVisibility(View.VISIBLE);
                } else {
                    tvCheckCode.setVisibility(View.GONE);
                }
            }
        });

        mEdtinvitationcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    tvInvitationCode.setVisibility(View.VISIBLE);
                } else {
                    tvInvitationCode.setVisibility(View.GONE);
                }
            }
        });

        mEdtinvitationcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The toast shows once the trimmed text reaches 8 characters, for example on
                // typing the eighth one; nothing here shortens the text.
                if (editable.toString().trim().length()>=8){
                    ToastUtils.showShort("邀请码只可输入8位哦! ");
                }
            }
        });


    }

    @Override
    protected void initPage() {
        showTitle(getString(R.string.tv_login));
    }

    @OnClick({R.id.btn_wx_login, R.id.tv_tkcontent_bt, R.id.tv_login, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                checkAndLogin();
                break;
            case R.id.tv_send:
                // The flag is set on every tap before the phone is checked; a send that actually
                // succeeded is required later through registerEntity.
                codeSent = true;
                checkPhoneAndSendCode();
                break;
            case R.id.tv_tkcontent_bt:
                startActivity(new Intent(context, H5WebViewActivity.class).putExtra("web_url", "http://www.app-portal.example/app/agreement").putExtra(
                        "title", getString(R.string.tv_tk_title)));
                break;
            case R.id.btn_wx_login:
                // WeChat login starts only after the user confirms this dialog; cancelling does
                // nothing.
                DialogUtil.showTitleDialog(context,
                        getString(R.string.tv_hint_title),
                        getString(R.string.tv_hint_content),
                        getString(R.string.base_cancel_text),
                        getString(R.string.tv_bt_open),
                        new CustomDialog.Callback() {
                            @Override
                            public void onEnter(Dialog dialog) {
                                // An account that is already authorized goes straight to
                                // getPlatformInfo. Otherwise doOauthVerify runs first, and its
                                // action 0 callback then requests the info.
                                if (UMShareAPI.get(context).isAuthorize(activity, SHARE_MEDIA.WEIXIN)) {
                                    UMShareAPI.get(context).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
                                } else {
                                    UMShareAPI.get(context).doOauthVerify(activity, SHARE_MEDIA.WEIXIN, authListener);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                break;
            default:


                break;
        }
    }


    /**
     * One listener serves both the authorization step and the user-info step, which is how action
     * 0 can hand over to action 2.
     */
    UMAuthListener authListener = new UMAuthListener() {


        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        /**
         * 授权或获取用户信息完成的回调
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Action 0 chains from authorization to fetching user info through this same listener.
            // Action 2 carries the user info, and any other action does nothing.
            switch (action) {
                case 0: {
                    //授权
                    LogUtils.d("授权" + "action=" + action);
                    LogUtils.d("data=" + data.keySet());
                    UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
                    break;
                }

                case 2: {
                    LogUtils.d("用户数据" + "action=" + action);
                    LogUtils.d("data=" + data.keySet());

                    // The keys screen_name, openid and iconurl are stored as nickname, openid and
                    // headimgurl. With an empty map, requestWeChatLogin still runs with whatever
                    // loginParams already holds.
                    if (data.size() > 0) {
                        for (String key : data.keySet()) {
                            if (key.equals("screen_name")) {
                                String nickname = data.get(key);
                                profileEntity.setNickname(nickname);
                                loginParams.put("nickname", nickname);
                            }
                            if (key.equals("openid")) {
                                String openid = data.get(key);
                                profileEntity.setOpenid(openid);
                                loginParams.put("openid", openid);
                            }
                            if (key.equals("iconurl")) {
                                String headimgurl = data.get(key);
                                profileEntity.setHeadimgurl(headimgurl);
                                loginParams.put("headimgurl", headimgurl);
                            }
                        }
                    }
                    requestWeChatLogin();
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Both errors and cancels hide the loading view and show a long toast.
            dismissLoading();
            Toast.makeText(context, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * 授权取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissLoading();
            Toast.makeText(context, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    private void requestWeChatLogin() {
        RequestBody body = new JsonRpcUtil().buildRequestBody(loginParams, "loginWeChat");
        ProgressSubscriber subscriber = new ProgressSubscriber(new SubscriberOnNextListener<ProfileEntity>() {

            @Override
            public void onNext(ProfileEntity t) {
                handleWeChatProfile(t);
            }


            public void handleWeChatProfile(ProfileEntity entity) {


                // Status 1 means a phone number must be bound, so the locally gathered WeChat
                // profile, not the server's reply, is passed on and this screen closes.
                if (entity.getStatus() == 1) {
                    ToastUtils.showShort(entity.getMessage());
                    /*
                     * 绑定手机号码
                     */
                    startActivity(new Intent(context, BindMobileActivity.class).putExtra("object", profileEntity));
                    LoginActivity.this.finish();
                } else {

                    // Any other status is a finished login, so the server's profile replaces the
                    // local one and is saved with login state "1".
                    profileEntity = entity;
                    //保存用户数据，登录状态设为1
                    profileEntity.setLoginState("1");
                    ProfileManager.saveProfile(profileEntity);
                    ToastUtils.showIfNotEmpty("微信登录成功");
                    UmengAnalytics.onEvent(context, "wechatLoginClick");

                    // An empty RESULT_OK is set only when the screen was opened from
                    // CoinDetailActivity.
                    if (getIntent() != null && getIntent().hasExtra("login_from")) {
                        if (getIntent().getStringExtra("login_from").equals(CoinDetailActivity.class.getSimpleName())) {
                            //如果是从详情页面进入，则设置返回结果
                            setResult(RESULT_OK, new Intent());
                        }
                    }

                    // On success, event_request and refresh_data are posted for other screens to
                    // react to, after the profile has been saved.
                    EventBus.getDefault().post(new TextHolder("event_request"));
                    EventBus.getDefault().post(new RefreshEvent("refresh_data"));

                    // With attention_status "0", the user is sent to SelectCoinActivity and the
                    // result is set again with the integral extra. The last setResult before
                    // finish is the one delivered, so a caller from the detail page then also
                    // receives the integral.
                    if (TextUtils.equals(entity.getAttention_status(), "0")) {
                        startActivity(new Intent(context, SelectCoinActivity.class));
                        setResult(RESULT_OK, new Intent().putExtra("integral", profileEntity.getIntegral()));
                    }

                    LoginActivity.this.finish();
                }


            }

            @Override
            public void onError(ResponeThrowable e) {
                // A failed WeChat login only shows the message and leaves the screen open.
                ToastUtils.showShort(e.getMessage());
            }
        }, context, false);
        // The loginWeChat body is posted through ApiService.updateProfile against the base URL
        // from environment_flag.
        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", "")).builder(ApiService.class).
                updateProfile(body).compose(new
                DefaultTransformer()).subscribe(subscriber);
    }

    private void checkPhoneAndSendCode() {
        String phone = mEdtLoginPhonenumber.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
        } else {
            // A tap while mTvSend is not clickable sends nothing.
            if (mTvSend.isClickable()) sendVerifyCode(phone);
        }
    }

    boolean codeSent = false;

    /*
      * 登录
      */
    private void checkAndLogin() {
        String phone = mEdtLoginPhonenumber.getText().toString().trim();
        String identcode = mEdtLoginIdentcode.getText().toString().trim();
        String invitationcode = mEdtinvitationcode.getText().toString().trim();
        // Checks run in order and stop at the first failure: empty phone, invalid phone, send
        // never tapped, empty code, then no key from a successful send.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号！");
            return;
        }
        boolean phoneNumber = SpanTextHelper.isPhoneNumber(phone);
        if (!phoneNumber) {
            ToastUtils.showShort("请输入正确的手机号！");
            return;
        }

        if (!codeSent) {
            ToastUtils.showShort("请获取验证码");
            return;
        }

        if (TextUtils.isEmpty(identcode)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        if (registerEntity == null || TextUtils.isEmpty(registerEntity.getKey())) {
            ToastUtils.showShort("请获取并输入正确的验证码");
            return;
        }
        loginWithSms(phone, identcode, invitationcode);
    }

    private void loginWithSms(String phone, String sms_code, String source_code) {
        JsonRpcUtil rpcUtil = new JsonRpcUtil();
        // username is the phone and sms_key is the key from the earlier messageAuth reply. The
        // invitation code goes as source_code, empty if none was entered.
        HashMap params = new HashMap<>();
        params.put("username", phone);
        params.put("sms_key", registerEntity.getKey());
        params.put("sms_code", sms_code);
        params.put("source_code", source_code);
        RequestBody body = rpcUtil.buildRequestBody(params, "login");
        ProgressSubscriber subscriber = new ProgressSubscriber(new SubscriberOnNextListener<ProfileEntity>() {

            @Override
            public void onNext(ProfileEntity t) {
                handleLogin(t);
            }


            public void handleLogin(ProfileEntity entity) {

                ToastUtils.showIfNotEmpty("登录成功");
                // The inviteCode event is counted only when an invitation code was entered;
                // code_login is counted every time.
                if (!TextUtils.isEmpty(source_code)) {
                    UmengAnalytics.onEvent(context, "inviteCode");
                }

                UmengAnalytics.onEvent(context, "code_login");
                // The profile is saved with state "1" before the two events are posted.
                entity.setLoginState("1");
                ProfileManager.saveProfile(entity);


                if (getIntent() != null && getIntent().hasExtra("login_from")) {
                    if (getIntent().getStringExtra("login_from").equals(CoinDetailActivity.class.getSimpleName())) {
                        //如果是从详情页面进入，则设置返回结果
                        setResult(RESULT_OK, new Intent());
                    }
                }
                EventBus.getDefault().post(new TextHolder("event_request"));
                EventBus.getDefault().post(new RefreshEvent("refresh_data"));

                // As in the WeChat path, attention_status "0" opens SelectCoinActivity and
                // overrides any earlier result with the integral.
                if (TextUtils.equals(entity.getAttention_status(), "0")) {
                    startActivity(new Intent(context, SelectCoinActivity.class));
                    setResult(RESULT_OK, new Intent().putExtra("integral", entity.getIntegral()));
                }


                LoginActivity.this.finish();
            }

            @Override
            public void onError(ResponeThrowable e) {
                ToastUtils.showShort(e.getMessage());
                // On failure the message is shown and mTvLogin is enabled again.
                mTvLogin.setEnabled(true);
            }
        }, this, false);
        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", "")).builder(ApiService.class).getProfile(body).compose(new
                DefaultTransformer()).subscribe(subscriber);
    }


    /**
     * 获取手机验证码
     */
    public void sendVerifyCode(String phone) {
        JsonRpcUtil rpcUtil = new JsonRpcUtil();
        HashMap params = new HashMap<>();
        params.put("mobile", phone);
        params.put("node_name", "register");
        // The sign is computed while params holds only mobile and node_name, so it does not cover
        // itself; adding it earlier would change the signed input.
        params.put("sign", ApiSigner.sign(params));
        RequestBody body = rpcUtil.buildRequestBody(params, "messageAuth");
        ProgressSubscriber subscriber = new ProgressSubscriber(new SubscriberOnNextListener<UserRegisterEntity>() {

            @Override
            public void onNext(UserRegisterEntity t) {
                handleRegister(t);
            }

            public void handleRegister(UserRegisterEntity entity) {
                registerEntity = entity;
                // Each successful reply builds a new VerifyCodeTimer on mTvSend and starts it,
                // after storing the key.
                codeTimer = new VerifyCodeTimer(context, mTvSend);
                UmengAnalytics.onEvent(context, "getCodeClick");
                ToastUtils.showIfNotEmpty("验证码获取成功");
                codeTimer.start();
            }

            @Override
            public void onError(ResponeThrowable e) {
                // A failed request leaves registerEntity and the countdown unchanged.
                ToastUtils.showShort(e.getMessage());
            }
        }, this, false);
        // The messageAuth body is posted through ApiService.registerUser.
        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", "")).builder(ApiService.class).registerUser(body).compose(new
                DefaultTransformer()).subscribe(subscriber);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from running on after the screen is gone.
        if (codeTimer != null)
            codeTimer.cancel();
    }
}
