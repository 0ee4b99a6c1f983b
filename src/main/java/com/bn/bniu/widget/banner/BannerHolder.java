/*
 * createView must be called before updateUI, because updateUI loads into the ImageView that
 * createView made; one holder serves one page.
 */
package com.bn.bniu.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bn.bniu.entity.IndexEntity;
import com.bn.bniu.utils.GlideUtil;

/**
 * One banner page: the banner's picture.
 */
public class BannerHolder {
    private ImageView imageView;

    public View createView(Context context) {
        imageView = new ImageView(context);
        // CENTER_CROP fills the page, keeps the picture's aspect and crops what overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public void updateUI(Context context, int position, IndexEntity.BannerBean data) {
        // Only the image URL is read from data, which must not be null.
        GlideUtil.loadRectPlaceholder(imageView, data.getImg_url());
    }
}
