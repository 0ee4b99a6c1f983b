/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), not rebuilt here: an image to share,
 * from a bitmap, a drawable resource or a URL.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private Bitmap bitmap;
    private int resId;
    private String url;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public Bitmap asBitmap() {
        // Null unless the image was built from a bitmap, while the SDK's image also yields a
        // bitmap from its resource and URL sources.
        return bitmap;
    }
}
