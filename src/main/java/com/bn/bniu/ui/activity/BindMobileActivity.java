/*
 * Binds a phone number to a profile passed in through the intent. A tap on the send view requests
 * an SMS code with a signed request, keeps the reply in registerInfo and starts a countdown on
 * that view. A tap on the main button checks the inputs in a fixed order, then submits the phone,
 * SMS key, code, invitation code and every profile field in one call. On success the returned
 * profile is saved as logged in, two EventBus events go out, and the screen closes, first opening
 * coin selection when attention_status is "0".
 */
package com.bn.bniu.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bn.bniu.R;
import com.bn.bniu.ApiService;
import com.bn.bniu.analytics.UmengAnalytics;
import com.bn.bniu.base.activity.WindowActivity;
import com.bn.bniu.crypto.ApiSigner;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.ProfileEntity;
import com.bn.bniu.entity.UserRegisterEntity;
import com.bn.bniu.model.RefreshEvent;
import com.bn.bniu.model.TextHolder;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.utils.ProfileManager;
import com.bn.bniu.utils.SpanTextHelper;
import com.bn.bniu.utils.ToastUtils;
import com.bn.bniu.utils.VerifyCodeTimer;
import com.bn.bniu.widget.ClearAbleEditText;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class BindMobileActivity extends WindowActivity {
    @BindView(R.id.edt_login_phonenumber)
    ClearAbleEditText mEdtLoginPhonenumber;
    @BindView(R.id.edt_login_identcode)
    ClearAbleEditText mEdtLoginIdentcode;
    @BindView(R.id.edt_login_invitationcode)
    ClearAbleEditText mEdtinvitationcode;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.tv_login)
    TextView mBindMobile;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_check_code)
    TextView tvCheckCode;
    @BindView(R.id.tv_invitation_code)
    TextView tvInvitationCode;
    /**
     * Read from the intent extra "object" in initViews; submitBind copies every one of its fields
     * into the request, so it must be set before a bind is submitted.
     */
    private ProfileEntity profile;
    /**
     * Set only by a successful SMS code request; attemptBind refuses to submit until it holds a
     * non-empty key.
     */
    private UserRegisterEntity registerInfo;
    /**
     * Held so onDestroy can cancel the countdown; each successful code request replaces it with a
     * new timer.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        // Reuses the login layout; initViews relabels its main button with the bind text.
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        profile = (ProfileEntity) getIntent().getSerializableExtra("object");
        mBindMobile.setText(getString(R.string.tv_bind_mobile));
        initFocusHints();//获取焦点监听
    }

    /*
     * 焦点监听获取文本提示
     * */
    private void initFocusHints() {
        // Each of the three inputs shows its own label only while it has focus; for example,
        // focusing the code field shows tvCheckCode, and moving focus away hides it again.
        mEdtLoginPhonenumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvPhone.setVisibility(View.VISIBLE);
                } else {
                    tvPhone.setVisibility(View.GONE);
                }

            }
        });
        mEdtLoginIdentcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvCheckCode.setVisibility(View.VISIBLE);
                } else {
                    tvCheckCode.setVisibility(View.GONE);
                }

            }
        });
        mEdtinvitationcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvInvitationCode.setVisibility(View.VISIBLE);
                } else {
                    tvInvitationCode.setVisibility(View.GONE);
                }

            }
        });
    }

    /*
     * 点击button  send/绑定手机号
     * */
    @OnClick({R.id.tv_login, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                attemptBind();
                break;
            case R.id.tv_send:
                // Set before any check, so after one tap attemptBind's codeSent test passes even
                // if the phone was empty or the request failed; the registerInfo check is what
                // requires a code to have been issued.
                codeSent = true;
                onSendCodeClick();
                break;
            default:
                break;
        }
    }

    /*点击发送验证码 mTvSend*/
    private void onSendCodeClick() {
        String phone = mEdtLoginPhonenumber.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        // The send view's clickable state gates repeat requests; a tap while it is not clickable
        // does nothing.
        if (mTvSend.isClickable()) {
            requestSmsCode(phone);
        }
    }

    /*点击登陆按钮绑定 mBindMobile*/
    private void attemptBind() {
        String phone = mEdtLoginPhonenumber.getText().toString().trim();
        String code = mEdtLoginIdentcode.getText().toString().trim();
        String inviteCode = mEdtinvitationcode.getText().toString().trim();

        // Checks stop at the first failure with a toast, in this order: empty phone, phone format,
        // no send tap yet, empty code, no SMS key from the server. The invitation code is never
        // checked, so an empty one is sent as typed.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号！");
        } else if (!SpanTextHelper.isPhoneNumber(phone)) {
            ToastUtils.showShort("请输入正确的手机号！");
        } else if (!codeSent) {
            ToastUtils.showShort("请获取验证码");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
        } else if (registerInfo == null || TextUtils.isEmpty(registerInfo.getKey())) {
            ToastUtils.showShort("请获取并输入正确的验证码");
        } else {
            submitBind(phone, code, inviteCode);
        }
    }

    /**
     * Builds a request body naming the method weChatBindPhone, sends it through the getProfile
     * endpoint, and reads the reply as a ProfileEntity.
     */
    private void submitBind(String phone, String code, String inviteCode) {
        JsonRpcUtil jsonRpcUtil = new JsonRpcUtil();
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", phone);//手机号
        // Key returned by requestSmsCode; it goes with the typed code so the server can match the
        // two.
        params.put("sms_key", registerInfo.getKey());//短信key
        params.put("sms_code", code);//短信验证码
        params.put("source_code", inviteCode);//邀请码
        params.put("openid", profile.getOpenid());
        params.put("nickname", profile.getNickname());
        params.put("sex", profile.getSex());
        params.put("province", profile.getProvince());
        params.put("city", profile.getCity());
        params.put("country", profile.getCountry());
        params.put("headimgurl", profile.getHeadimgurl());
        params.put("privilege", profile.getPrivilege());
        params.put("unionid", profile.getUnionid());
        RequestBody body = jsonRpcUtil.buildRequestBody(params, "weChatBindPhone");

        SubscriberOnNextListener subscriberOnNextListener = new SubscriberOnNextListener<ProfileEntity>() {
            @Override
            public void onNext(ProfileEntity data) {
                onBindSucceeded(data);
            }

            public void onBindSucceeded(ProfileEntity entity) {
                ToastUtils.showShort(getString(R.string.tv_bind_success));
                UmengAnalytics.onEvent(context, "code_login");
                UmengAnalytics.onEvent(context, "bindClick");
                // Marks the returned profile as logged in before saving it, so the saved profile
                // carries login state "1".
                entity.setLoginState("1");
                ProfileManager.saveProfile(entity);
                // Subscribers are notified only after the profile has been saved, by two events
                // that carry different payload types.
                EventBus.getDefault().post(new TextHolder("event_request"));
                EventBus.getDefault().post(new RefreshEvent("refresh_data"));
                // TextUtils.equals is null-safe, so a null or any other status just closes this
                // screen without opening coin selection.
                if (TextUtils.equals(entity.getAttention_status(), "0")) {
                    Intent intent = new Intent(context, SelectCoinActivity.class);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onError(ResponeThrowable responeThrowable) {
                ToastUtils.showIfNotEmpty(responeThrowable.getMessage());
                // Lets the user tap the bind button again after a failed request.
                mBindMobile.setEnabled(true);
            }
        };
        // The base URL is read from the environment_flag preference on each call, with an empty
        // default when it is unset.
        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", "")).builder(ApiService.class)
                .getProfile(body)
                .compose(new DefaultTransformer())
                .subscribe(new ProgressSubscriber<>(subscriberOnNextListener, this, false));

    }

    /**
     * Set by any tap on the send view and never reset; attemptBind only requires it to be true.
     */
    boolean codeSent;

    /**
     * Asks the server to send a code for the register node; on success the reply becomes
     * registerInfo and the send view starts counting down.
     */
    public void requestSmsCode(String phone) {
        JsonRpcUtil jsonRpcUtil = new JsonRpcUtil();
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);//手机号
        params.put("node_name", "register");//节点名称
        // The signature is computed before the sign entry is added, so it covers only mobile and
        // node_name.
        params.put("sign", ApiSigner.sign(params));// 签名
        RequestBody body = jsonRpcUtil.buildRequestBody(params, "messageAuth");

        SubscriberOnNextListener subscriberOnNextListener = new SubscriberOnNextListener<UserRegisterEntity>() {
            @Override
            public void onNext(UserRegisterEntity data) {
                onRegisterSucceeded(data);//succ

            }

            public void onRegisterSucceeded(UserRegisterEntity entity) {
                registerInfo = entity;
                // The timer drives mTvSend during the countdown; keeping it in countDownTimer lets
                // onDestroy stop it.
                countDownTimer = new VerifyCodeTimer(context, mTvSend);
                UmengAnalytics.onEvent(context, "getCodeClick");
                ToastUtils.showIfNotEmpty("验证码获取成功");
                countDownTimer.start();
            }

            // On failure registerInfo keeps its earlier value, so a key from a previous successful
            // request can still be used by attemptBind.
            @Override
            public void onError(ResponeThrowable responeThrowable) {
                ToastUtils.showIfNotEmpty(responeThrowable.getMessage());
            }
        };

        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", "")).builder(ApiService.class)
                .registerUser(body)
                .compose(new DefaultTransformer())
                .subscribe(new ProgressSubscriber<>(subscriberOnNextListener, this, false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep updating mTvSend after the screen is gone; the
        // timer is null when no code request ever succeeded.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
