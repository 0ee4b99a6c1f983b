/*
 * Edits either the user's nickname or the signature on one screen, chosen by the int extra
 * "info_flag". A value of 1 shows the nickname field and 2 shows the signature field with a
 * remaining-character counter. Any other value shows neither field, and the save button then does
 * nothing. initViews reads the flag and prefills from "info_content", and initPage titles the page
 * from the same flag and wires the save button, which sets nicknameMode and calls saveInfo.
 * saveInfo sends a JSON-RPC "saveUserInfo" request; on a reply it updates the stored profile when
 * logged in, then hands the saved text back with RESULT_OK and closes.
 */
package com.bn.bniu.ui.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bn.bniu.ApiService;
import com.bn.bniu.R;
import com.bn.bniu.base.activity.TopBarActivity;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.BaseStateEntity;
import com.bn.bniu.entity.ProfileEntity;
import com.bn.bniu.model.TextHolder;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.utils.ProfileManager;
import com.bn.bniu.utils.SpanTextHelper;
import com.bn.bniu.utils.ToastUtils;
import com.bn.bniu.widget.bar.TopBarItemView;
import com.bn.bniu.widget.bar.TopBarView;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ModifyUserInfoActivity extends TopBarActivity {
    @BindView(R.id.m_update_nickname_layout)
    LinearLayout mUpdateNicknameLayout;
    @BindView(R.id.m_update_nickname_edit)
    EditText mUpdateNicknameEdit;
    @BindView(R.id.m_update_sign_edit)
    EditText mUpdateSignEdit;
    @BindView(R.id.m_update_sign_tv)
    TextView mUpdateSignTv;
    @BindView(R.id.m_update_sign_layout)
    LinearLayout mUpdateSignLayout;
    /**
     * Used only to compute the counter text, which shows this value minus the current length, so
     * 12 typed characters show 18.
     */
    private int signMaxLength = 30;
    /**
     * Stays 0 until initViews reads the extra, so if initPage ran before initViews no title would
     * be shown and save would do nothing.
     */
    private int infoFlag;

    @Override
    protected void initPage() {
        // Only flags 1 and 2 reach showTitle; any other value leaves the title untouched.
        if (infoFlag == 1) {
            showTitle(getString(R.string.update_nickname_text));
        } else if (infoFlag == 2) {
            showTitle(getString(R.string.update_sign_text));
        }
        addRightTextItem(getString(R.string.base_save_text), ContextCompat.getColor(context,
                R.color.base_color_white), 15.0F, new TopBarView.OnItemClickListener() {
            @Override
            public void onItemClick(TopBarItemView itemView) {
                // Empty text is rejected here with a toast and no request. nicknameMode must be
                // set before saveInfo, because saveInfo and its later reply handler both read it
                // to pick the request key and the profile field.
                if (infoFlag == 1) {
                    String nickName = mUpdateNicknameEdit.getText().toString();
                    nicknameMode = true;
                    if (!TextUtils.isEmpty(nickName)) {
                        saveInfo(nickName);
                    } else {
                        ToastUtils.showShort(getString(R.string.nickname_not_empty_text));
                    }
                } else if (infoFlag == 2) {
                    String sign = mUpdateSignEdit.getText().toString();
                    nicknameMode = false;
                    if (!TextUtils.isEmpty(sign)) {
                        saveInfo(sign);
                    } else {
                        ToastUtils.showShort(getString(R.string.sign_not_empty));
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_user_info;
    }

    @Override
    protected void initViews() {
        // Defaults to 0 when the extra is missing, which matches neither case below, so both
        // layouts keep the visibility the layout file gives them.
        infoFlag = getIntent().getIntExtra("info_flag", 0);
        String infoContent = getIntent().getStringExtra("info_content");
        switch (infoFlag) {
            case 1: {
                mUpdateNicknameLayout.setVisibility(View.VISIBLE);
                mUpdateSignLayout.setVisibility(View.GONE);
                mUpdateSignEdit.setText(infoContent);
                if (!TextUtils.isEmpty(infoContent)) {
                    mUpdateNicknameEdit.setText(infoContent);
                    // Puts the cursor after the prefilled text.
                    mUpdateNicknameEdit.setSelection(infoContent.length());
                }
            }
            break;
            case 2: {
                // Counter before any prefill: the full 30 joined with the char_text label,
                // replaced below when content is present.
                mUpdateSignTv.setText(SpanTextHelper.join(new String[]{String.valueOf(signMaxLength),
                        getString(R.string.char_text)}));
                mUpdateNicknameLayout.setVisibility(View.GONE);
                mUpdateSignLayout.setVisibility(View.VISIBLE);
                mUpdateSignEdit.setText(infoContent);
                if (!TextUtils.isEmpty(infoContent)) {
                    mUpdateSignEdit.setText(infoContent);
                    mUpdateSignEdit.setSelection(infoContent.length());
                    // A prefilled signature of 12 characters shows 30 - 12 = 18 here.
                    mUpdateSignTv.setText(SpanTextHelper.join(new String[]{String.valueOf(signMaxLength -
                            infoContent.length()), getString(R.string.char_text)}));
                }
                // Keeps the remaining character count up to date while typing
                mUpdateSignEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Recomputes from the whole current text after every edit, so pastes and
                        // deletions are counted as well as single keystrokes.
                        mUpdateSignTv.setText(SpanTextHelper.join(new String[]{String.valueOf(signMaxLength -
                                s.length()), getString(R.string.char_text)}));
                    }
                });
            }
            break;
        }

    }

    /**
     * Shared between the save click handler and saveInfo's reply callback: true sends and stores
     * the value as the nickname, false as the signature.
     */
    boolean nicknameMode = false;

    /**
     * Sends only when info has more than three characters: "abc" (3) gets a toast and no request,
     * "abcd" (4) is sent. An empty string does nothing here, but the click handler already filters
     * that case out.
     */
    private void saveInfo(String info) {
        if (!TextUtils.isEmpty(info)) {
            if (info.length() > 3) {
                JsonRpcUtil jsonRpcUtil = new JsonRpcUtil();
                HashMap<String, Object> params = new HashMap<>();
                if (nicknameMode) {
                    params.put("nickname", info);
                } else {
                    params.put("signature", info);
                }
                // The params map holds exactly one key, "nickname" or "signature", under the RPC
                // method "saveUserInfo".
                RequestBody body = jsonRpcUtil.buildRequestBody(params, "saveUserInfo");
                ProgressSubscriber<BaseStateEntity> subscriber = new ProgressSubscriber<>(new
                        SubscriberOnNextListener<BaseStateEntity>() {
                    @Override
                    public void onNext(BaseStateEntity baseStateEntity) {
                        handleSaveResult(baseStateEntity);
                    }

                    // Failures are not handled here: the screen stays open and the stored profile
                    // is unchanged.
                    @Override
                    public void onError(ResponeThrowable throwable) {

                    }

                    // Runs for any reply passed to onNext; baseStateEntity is not inspected. The
                    // stored profile changes only when logged in, but the screen closes with the
                    // result either way.
                    public void handleSaveResult(BaseStateEntity baseStateEntity) {
                        ToastUtils.showIfNotEmpty("修改成功");
                        ProfileEntity profileEntity = ProfileManager.getProfile();
                        if (ProfileManager.isLoggedIn()) {
                            if (nicknameMode) {
                                profileEntity.setNickname(info);
                                ProfileManager.saveProfile(profileEntity);
                                // Only nickname changes are broadcast, as a TextHolder carrying
                                // the new text; signature changes are just saved.
                                EventBus.getDefault().post(new TextHolder(info));
                            } else {
                                profileEntity.setSignature(info);
                                ProfileManager.saveProfile(profileEntity);
                            }
                        }
                        finishWithResult(info);
                    }
                }, this, false);
                // Base URL comes from the "environment_flag" preference, empty if unset; the reply
                // passes through DefaultTransformer before reaching the subscriber above.
                HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences
                        .getString("environment_flag", "")).builder
                        (ApiService.class).updateUserInfo(body).compose(new DefaultTransformer<BaseStateEntity>())
                        .subscribe(subscriber);
            } else {
                ToastUtils.showIfNotEmpty("提交信息长度不少于四个字");
            }
        }
    }

    /**
     * The caller gets the saved text back as a String extra under "info_flag", with RESULT_OK.
     */
    private void finishWithResult(String info) {
        Intent intent = new Intent();
        intent.putExtra("info_flag", info);
        setResult(RESULT_OK, intent);
        finish();
    }

}
