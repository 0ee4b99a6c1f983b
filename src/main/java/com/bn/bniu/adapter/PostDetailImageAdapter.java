/*
 * Shows a list of image URLs, one per row, each loaded by GlideUtil into the row's image view with
 * a rectangular loading placeholder until the image arrives.
 */
package com.bn.bniu.adapter;

import android.support.annotation.Nullable;

import com.bn.bniu.R;
import com.bn.bniu.utils.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PostDetailImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PostDetailImageAdapter(@Nullable List<String> data) {
        super(R.layout.post_detail_image_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        GlideUtil.loadWithPlaceholderRes(helper.getView(R.id.image), R.drawable.ic_loading_rectangle, item);
    }
}
