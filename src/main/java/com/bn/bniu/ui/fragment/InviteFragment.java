/*
 * Invitation page: it shows the user's invitation code in a text field and two counts fetched from
 * the server, and it opens the share dialog from either invite button. initView and
 * onHiddenChanged run the same steps: request the invitation data, set the code line by login
 * state and, when logged in, install a long-press copy handler. The reply fills the four share
 * fields and both counters in showInvitation. onViewClicked later passes those fields to
 * ShareDialogFragment.share, so a click before the reply arrives shares null values. Logged-out
 * clicks open the login screen instead.
 */
package com.bn.bniu.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bn.bniu.ApiService;
import com.bn.bniu.R;
import com.bn.bniu.base.fragment.TopBarFragment;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.InvitationEntity;
import com.bn.bniu.ui.activity.LoginActivity;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.utils.ProfileManager;
import com.bn.bniu.utils.SpanTextHelper;
import com.bn.bniu.utils.ToastUtils;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;

import okhttp3.RequestBody;

public class InviteFragment extends TopBarFragment {

    @BindView(R.id.tv_stu_num)
    TextView tvStuNum;
    @BindView(R.id.tv_grd_stu_num)
    TextView tvGrdStuNum;

    @BindView(R.id.copy_code_tv)
    EditText copyCodeTv;

    /**
     * The share fields are filled only by showInvitation and stay null until a reply arrives. They
     * go unchanged to the share dialog.
     */
    private String shareTitle;

    private String shareContent;

    private String shareUrl;

    private String shareImage;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite;
    }

    /**
     * Empty on purpose, because all loading happens in initView and onHiddenChanged.
     */
    @Override
    protected void initData() {


    }

    @Override
    protected void initView(View view) {

        // The request starts before the code text is set. The reply touches only the counters and
        // share fields, never copyCodeTv, so this order has no effect on the code line.
        loadInvitation();

        // When logged out, the field shows the label followed by a fixed placeholder, and no copy
        // handler is installed on this path.
        if (!ProfileManager.isLoggedIn()) {
            copyCodeTv.setText(SpanTextHelper.join(new String[]{
                    getString(R.string.tv_my_invitation_code), "登录后可查看"}));
        } else {
            copyCodeTv.setText(SpanTextHelper.join(new String[]{
                    getString(R.string.tv_my_invitation_code), ProfileManager.getProfile().getInvitation_code()}));

            // A long press copies the whole field text, label included, because getText returns
            // what join produced from both strings. Returning false leaves the event unconsumed,
            // so the field's own long-press handling still runs after the copy.
            copyCodeTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(copyCodeTv.getText().toString());
                    ToastUtils.showShort("已复制到剪切板，快去粘贴吧~");
                    return false;
                }
            });
        }
    }

    @Override
    protected void initContent() {
        setLeftVisible(false);
        setTitle(getString(R.string.tv_inviting));
    }

    /**
     * Requests the "inviterShare" data. Errors are
     * ignored, so the share fields stay null until a request succeeds. The base URL is the
     * "environment_flag" preference written by UserFragment, or "" if it was never chosen.
     */
    private void loadInvitation() {
        RequestBody requestBody = new JsonRpcUtil().buildRequestBody(null, "inviterShare");

        ProgressSubscriber<InvitationEntity> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<InvitationEntity>() {
            @Override
            public void onNext(InvitationEntity entity) {
                showInvitation(entity);
            }

            @Override
            public void onError(ResponeThrowable throwable) {

            }
        }, activity, false);

        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", ""))
                .builder(ApiService.class)
                .getInvitation(requestBody)
                .compose(new DefaultTransformer())
                .subscribe(subscriber);
    }

    /**
     * A null entity leaves the fields and counters as they were, so the last successful reply
     * stays in effect.
     */
    private void showInvitation(InvitationEntity entity) {
        if (entity != null) {
            shareTitle = entity.getTitle();
            shareContent = entity.getContent();
            shareUrl = entity.getUrl();
            shareImage = entity.getImage();
            tvStuNum.setText(entity.getApprentice_num());
            tvGrdStuNum.setText(entity.getThe_disciple_num());

        }
    }

    /**
     * Both invite buttons are bound here. When logged in, the dialog gets no image object, an
     * empty tag and no listener, so it falls back to its own result toasts. For example, if
     * shareUrl is still null, the dialog builds its web link from a single space.
     */
    @OnClick({R.id.btn_inviting_friend, R.id.btn_inviting_friend2})
    public void onViewClicked() {
        if (ProfileManager.isLoggedIn()) {
            ShareDialogFragment.share(activity, shareTitle, shareContent, shareUrl, shareImage,null,"", null);
        } else {
            startActivity(new Intent(activity, LoginActivity.class));
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the invitation is requested again and the code
        // line is rebuilt, so a login that happened while it was hidden is picked up.
        if (!hidden) {
            loadInvitation();
            if (!ProfileManager.isLoggedIn()) {
                copyCodeTv.setText(SpanTextHelper.join(new String[]{
                        getString(R.string.tv_my_invitation_code), "登录后可查看"}));
            } else {
                copyCodeTv.setText(SpanTextHelper.join(new String[]{
                        getString(R.string.tv_my_invitation_code), ProfileManager.getProfile().getInvitation_code()}));

                copyCodeTv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(copyCodeTv.getText().toString());
                        ToastUtils.showShort("已复制到剪切板，快去粘贴吧~");
                        return false;
                    }
                });
            }
        }
    }
}
