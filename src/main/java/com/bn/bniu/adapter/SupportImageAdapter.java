/*
 * Shows the avatars of users who liked a post, one per item. Each avatar is loaded by GlideUtil
 * from the user's head image URL, with the round avatar placeholder shown until it loads.
 */
package com.bn.bniu.adapter;

import android.support.annotation.Nullable;

import com.bn.bniu.R;
import com.bn.bniu.entity.PostDetailEntity;
import com.bn.bniu.utils.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SupportImageAdapter extends BaseQuickAdapter<PostDetailEntity.LikedUsersBean, BaseViewHolder> {

    public SupportImageAdapter(@Nullable List<PostDetailEntity.LikedUsersBean> data) {
        super(R.layout.support_list_img_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostDetailEntity.LikedUsersBean item) {
        GlideUtil.loadWithPlaceholderRes(helper.getView(R.id.img_support), R.drawable.img_circle_avatar_upload, item
                .getHead_img());
    }
}
