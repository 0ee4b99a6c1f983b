/*
 * Wraps Glide so screens can show local files, resources and remote urls in ImageViews, or fetch a
 * bare Bitmap. Every request uses the application context from BiNiuApplication, caches the source
 * data on disk and skips Glide's fade-in. The view loaders return quietly on a null view or url,
 * and the placeholder variants differ only in the drawable shown while loading. loadBitmap reports
 * through BitmapCallback, and loadThen chains that callback to fill several views in turn before
 * running a final task.
 */
package com.bn.bniu.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bn.bniu.R;
import com.bn.bniu.base.BiNiuApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

public final class GlideUtil {

    /**
     * An empty path is skipped as well as a null one, and the path is loaded as a File, not as a
     * url.
     */
    public static void loadFile(ImageView imageView, String path) {
        if (imageView == null || TextUtils.isEmpty(path)){
            return;
        }
        Glide.with(BiNiuApplication.getAppContext()).load(new File(path)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    public static void loadResource(ImageView imageView, int resId) {
        if (imageView == null){
            return;
        }
        Glide.with(BiNiuApplication.getAppContext()).load(resId).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * Only null is screened out here; an empty url still goes to Glide.
     */
    public static void loadWithPlaceholder(ImageView imageView, String url) {
        if (imageView == null || url == null){
            return;
        }
        Glide.with(BiNiuApplication.getAppContext()).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_loading_square).into(imageView);
    }

    // 头像
    public static void loadAvatar(ImageView imageView, String url) {
        if (imageView == null || url == null){
            return;
        }
        // img_circle_avatar_my is both the placeholder and the error image.
        Glide.with(BiNiuApplication.getAppContext()).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.img_circle_avatar_my).error(
                R.drawable.img_circle_avatar_my).into(imageView);
    }

    public static void loadWithPlaceholderRes(ImageView imageView, int placeHolderRes, String url) {
        if (imageView == null || url == null){
            return;
        }
        Glide.with(BiNiuApplication.getAppContext()).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeHolderRes).into(imageView);
    }

    public static void loadRectPlaceholder(ImageView imageView, String url) {
        if (imageView == null || url == null){
            return;
        }
        Glide.with(BiNiuApplication.getAppContext()).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(
                R.drawable.ic_loading_rectangle).into(imageView);
    }


    /**
     * There are no null checks here: url goes to Glide as given, and a failed load gives null.
     * With a null callback the loaded bitmap is dropped.
     */
    public static void loadBitmap(String url, final BitmapCallback callback) {
        // Success and failure both end in the one callback method, so callers read null as a
        // failed load.
        Glide.with(BiNiuApplication.getAppContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (callback != null) {
                    if (resource != null) {
                        callback.onBitmapLoaded(resource);
                    } else {
                        callback.onBitmapLoaded(null);
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (callback != null) {
                    callback.onBitmapLoaded(null);
                }
            }
        });
    }

    /**
     * Loads each url's picture into the view at the same index, one after the other, then runs
     * onLoaded on the main thread, so that the views drawn then show them. A picture that fails
     * leaves its view as it was.
     */
    public static void loadThen(final ImageView[] views, final String[] urls, final int index, final Runnable onLoaded) {
        // Stops once index reaches views.length. Starting with index 0 and an empty views array
        // runs onLoaded at once, before this call returns. urls must hold at least as many entries
        // as views.
        if (index == views.length) {
            onLoaded.run();
            return;
        }
        loadBitmap(urls[index], new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    views[index].setImageBitmap(bitmap);
                }
                // Recursing from inside the callback is what orders the loads: with two views,
                // index 0 loads, its callback starts index 1, and that callback calls again with
                // index 2, which equals views.length and runs onLoaded.
                loadThen(views, urls, index + 1, onLoaded);
            }
        });
    }

    /**
     * Receives the loaded bitmap, or null when the load failed.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
