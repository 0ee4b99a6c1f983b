/*
 * Shows a list of image URLs, one per row, each loaded by GlideUtil into the row's image view with
 * a square loading placeholder shown until it arrives.
 */
package com.bn.bniu.adapter;

import android.support.annotation.Nullable;

import com.bn.bniu.R;
import com.bn.bniu.utils.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PostImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PostImageAdapter(@Nullable List<String> data) {
        super(R.layout.post_image_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        GlideUtil.loadWithPlaceholderRes(helper.getView(R.id.image), R.drawable.ic_loading_square, item);
    }
}
