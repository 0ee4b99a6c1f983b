/*
 * Bottom-anchored dialog that shares one web link to WEIXIN or WEIXIN_CIRCLE through the Umeng
 * share SDK. share records the caller's values, packs the texts, link and images into a
 * ShareDataResponse and shows a new instance. A button tap then checks the network and app
 * installation, builds the link in shareTo, and dismisses the dialog. onDestroy clears the static
 * activity and listener again.
 */
package com.bn.bniu.ui.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bn.bniu.R;
import com.bn.bniu.base.BiNiuApplication;
import com.bn.bniu.entity.ShareDataResponse;
import com.bn.bniu.utils.NetworkUtils;
import com.bn.bniu.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Bottom-edge dialog for sharing to WEIXIN friends or circle. The activity, listener and tag are
 * static, so only the most recent share call's values are kept.
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {
    private ProgressDialog progressDialog;
    public static FragmentActivity activity;
    private static UMShareListener shareListener;
    ShareDataResponse shareData;
    public static String sourceTag;
    private Unbinder unbinder;

    /**
     * itemImg becomes the link's thumbnail through UMImage, while image is attached as a separate
     * media item. Even an empty tag replaces any earlier tag.
     */
    public static void share(FragmentActivity activity, String shareTitle, String shareContent, String shareUrl, String itemImg,UMImage image, String tag,UMShareListener shareListener) {
        ShareDialogFragment.activity = activity;
        ShareDialogFragment.shareListener = shareListener;
        sourceTag = tag;
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        ShareDataResponse dataResponse = new ShareDataResponse();
        dataResponse.setContent_url(shareUrl);
        dataResponse.setTitle(shareTitle);
        dataResponse.setContent(shareContent);
        dataResponse.setContent_img(itemImg);
        dataResponse.setImage(image);
        shareDialogFragment.setShareData(dataResponse);

        //显示
        shareDialogFragment.show(activity.getSupportFragmentManager(), "sharefragmentdialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Called here because window features must be requested before the dialog sets its
        // content, which happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // The content view is used only for layout parameters and the root is not attached,
        // because the dialog fragment attaches the returned root itself.
        View root = inflater.inflate(R.layout.bit_fragment_share_dialog_layout, (ViewGroup) window.findViewById(android.R.id.content), false);
        unbinder = ButterKnife.bind(this, root);
        // A transparent background, bottom gravity, the dialog animation style, full width and
        // wrapped height together make the sheet sit across the bottom edge of the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.getAttributes().windowAnimations = R.style.dialogAnim;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return root;
    }


    /**
     * The cancel button has no case and only reaches dismiss. The moments button checks the WEIXIN
     * install because both targets use that app. When offline, the moments button returns before
     * dismiss, so the dialog stays open. The friends button reaches shareTo, which returns
     * silently, and then dismisses.
     */
    @Override
    @OnClick({R.id.shareDailog_wxf, R.id.shareDailog_wxq,R.id.shareDailog_cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shareDailog_wxf:
                if (UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    shareTo(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastUtils.showShort(getString(R.string.app_uninstall));
                }
                break;
            case R.id.shareDailog_wxq:
                if (!NetworkUtils.isNetworkAvailable()) {
                    return;
                }
                if (UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ToastUtils.showShort(getString(R.string.app_uninstall));
                }

                break;
        }
        dismiss();
    }

    /**
     * Returns silently when offline and shows a toast when no data was set. Otherwise it builds a
     * UMWeb from the stored fields. For example, an empty link gives UMWeb(" "), an empty content
     * gives description "", and an empty title is left unset.
     */
    public void shareTo(SHARE_MEDIA platform) {
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        if (shareData == null) {
            ToastUtils.showShort(BiNiuApplication.getAppContext().getString(R.string.share_error));
        } else {
            progressDialog = new ProgressDialog(getActivity());
            ShareAction shareAction = new ShareAction(getActivity());
            UMWeb message = null;
            if (!TextUtils.isEmpty(shareData.getContent_url())) {
                message = new UMWeb(shareData.getContent_url());
            } else {
                message = new UMWeb(" ");
            }
            if (!TextUtils.isEmpty(shareData.title)) {
                message.setTitle(shareData.title);
            }
            if (!TextUtils.isEmpty(shareData.content)) {
                message.setDescription(shareData.content);
            } else {
                message.setDescription("");
            }

            // An image object, when present, is added as its own media item before the web link.
            if (null != shareData.umImage){
                shareAction.withMedia(shareData.umImage);
            }

            // SMS gets no thumbnail. The two buttons here only pass WEIXIN and WEIXIN_CIRCLE, so
            // this check matters only for other callers of this public method.
            if (!TextUtils.isEmpty(shareData.getContent_img()) && platform != SHARE_MEDIA.SMS) {
                message.setThumb(new UMImage(getActivity(), shareData.getContent_img()));
            }

            shareAction.withMedia(message).
                    setPlatform(platform)
                    .setCallback(shareListener != null ? shareListener : new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtils.showShort(BiNiuApplication.getAppContext().getString(R.string.share_result));
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            ToastUtils.showShort(BiNiuApplication.getAppContext().getString(R.string.share_error));
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastUtils.showShort(BiNiuApplication.getAppContext().getString(R.string.share_cancel));
                        }
                    })
                    .share();
        }
    }

    /**
     * Must run before the dialog is shown, because shareTo reads shareData. share does this.
     */
    public void setShareData(ShareDataResponse shareData) {
        this.shareData = shareData;
    }

    /**
     * Releases the click bindings made in onCreateView, and the activity and listener of the last
     * share call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        activity = null;
        shareListener = null;
    }
}
