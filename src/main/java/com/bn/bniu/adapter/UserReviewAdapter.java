/*
 * Binds each of a user's comments to a row: the avatar through GlideUtil, then the author name,
 * time, title and content in separate views, then the coin symbol and like count. The last two
 * pass a fixed Chinese label and the value to SpanTextHelper.join, and the result is shown as the
 * text.
 */
package com.bn.bniu.adapter;

import android.support.annotation.Nullable;

import com.bn.bniu.R;
import com.bn.bniu.entity.UserReviewEntity;
import com.bn.bniu.utils.GlideUtil;
import com.bn.bniu.utils.SpanTextHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserReviewAdapter extends BaseQuickAdapter<UserReviewEntity.ListBean, BaseViewHolder> {

    public UserReviewAdapter(@Nullable List<UserReviewEntity.ListBean> data) {
        super(R.layout.user_review_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserReviewEntity.ListBean item) {
        // 头像
        GlideUtil.loadWithPlaceholderRes(helper.getView(R.id.img_user_avatar), R.drawable.img_circle_avatar_upload, item
                .getHeadimgurl());

        // 设置文字
        helper.setText(R.id.tv_user_name, item.getUsername());
        helper.setText(R.id.tv_user_time, item.getCreate_time());
        helper.setText(R.id.tv_content, item.getTitle());
        helper.setText(R.id.tv_reply_content, item.getContent());
        helper.setText(R.id.tv_from, SpanTextHelper.join("来自圈子：", item.getCoin_symbol()));
        helper.setText(R.id.tv_support_num, SpanTextHelper.join("点赞数：", item.getLike_nums()));
    }
}
