/*
 * Shares content to the Umeng WEIXIN, WEIXIN_CIRCLE or QQ platform through one lazily created
 * singleton. Each public method only picks the platform and passes everything to doShare. doShare
 * attaches either a bitmap image or a web link card, sets the platform and listener, then starts
 * the share.
 */
package com.bn.bniu.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bn.bniu.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareHelper {

    /**
     * The field is volatile so that the double-checked locking below never lets a thread see a
     * partly built instance.
     */
    private static  volatile ShareHelper single = null;

    private ShareHelper() {

    }

    public static ShareHelper getInstance() {
        if (single == null) {
            synchronized (ShareHelper.class) {
                // Checking again inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (single == null) {
                    single = new ShareHelper();
                }
            }
        }
        return single;

    }

    public void shareToWeixin(Activity context, String title, String descr , String link,
                               String thumbUrl, Bitmap bitmap, UMShareListener mShareListener) {
        doShare(context, SHARE_MEDIA.WEIXIN, title, descr, link, thumbUrl,
                bitmap, mShareListener);
    }

    public void shareToWeixinCircle(Activity context, String title, String descr , String link,
                              String thumbUrl, Bitmap bitmap, UMShareListener mShareListener) {
        doShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, title, descr, link, thumbUrl,
                bitmap, mShareListener);
    }

    public void shareToQq(Activity context, String title, String descr , String link,
                              String thumbUrl, Bitmap bitmap,
                          UMShareListener mShareListener) {
        doShare(context, SHARE_MEDIA.QQ, title, descr, link, thumbUrl,
                bitmap, mShareListener);
    }


    private void doShare(Activity context, SHARE_MEDIA shareType, String title,
                         String descr, String link, String thumbUrl,
                         Bitmap bitmap, UMShareListener mShareListener) {
        ShareAction shareAction = new ShareAction(context);
        // A non-null bitmap takes priority, and then title, descr, link and thumbUrl are all
        // ignored.
        if (bitmap == null) {
            shareAction = attachWebMedia(shareAction, context, title, descr, link, thumbUrl);
        } else {
            shareAction = attachBitmap(shareAction, context, bitmap);
        }
        shareAction.setPlatform(shareType);
        shareAction.setCallback(mShareListener);
        shareAction.share();
    }

    /**
     * Returns the same ShareAction it was given, with the image attached.
     */
    private ShareAction attachBitmap(ShareAction shareAction, Activity context, Bitmap bitmap) {
        shareAction.withMedia(new UMImage(context, bitmap));
        return shareAction;
    }

    private ShareAction attachWebMedia(ShareAction shareAction, Activity context,
                                 String title, String descr, String link, String thumbUrl) {
        UMWeb web = new UMWeb(link);
        UMImage thumb;
        // A null or empty thumbUrl falls back to the app icon drawable, so the card always has a
        // thumbnail.
        if (TextUtils.isEmpty(thumbUrl)) {
            thumb = new UMImage(context, R.drawable.app_icon);
            web.setThumb(thumb);
        } else {
            thumb = new UMImage(context, thumbUrl);
            web.setThumb(thumb);
        }
        web.setTitle(title);
        web.setDescription(descr);
        shareAction.withMedia(web);
        return shareAction;
    }


}
