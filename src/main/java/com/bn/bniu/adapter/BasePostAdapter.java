/*
 * Binds post rows for a RecyclerView through the BaseQuickAdapter library, one
 * post_item_base_layout row per BasePostEntity.ListBean. For each row, convert fills in the
 * author, time, title and the like, reply and source labels, and places the post's image URLs in a
 * nested four-column grid. Avatar and whole-row taps are not handled here; they go out to the
 * adapter's child-click listener.
 */
package com.bn.bniu.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bn.bniu.R;
import com.bn.bniu.entity.BasePostEntity;
import com.bn.bniu.utils.GlideUtil;
import com.bn.bniu.utils.SpanTextHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 基础帖列表适配器
 */
public class BasePostAdapter extends BaseQuickAdapter<BasePostEntity.ListBean,BaseViewHolder>{
    /**
     * Every row uses the single post_item_base_layout; the list passed in becomes the adapter's
     * data.
     */
    public BasePostAdapter(@Nullable List<BasePostEntity.ListBean> data) {
        super(R.layout.post_item_base_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BasePostEntity.ListBean item) {
        // addOnClickListener only registers these views, so a tap on either one reaches whatever
        // OnItemChildClickListener the screen has set on this adapter.
        helper.addOnClickListener(R.id.img_user_avatar);
        helper.addOnClickListener(R.id.root_layout);
        GlideUtil.loadWithPlaceholderRes(helper.getView(R.id.img_user_avatar),R.drawable.img_circle_avatar_upload,item.getHeadimgurl());
        helper.setText(R.id.tv_user_name,item.getUsername());
        helper.setText(R.id.tv_user_time,item.getCreate_time());
        helper.setText(R.id.tv_title,item.getTitle());
        // Each count line hands a Chinese label (Like:, Replies:, Source:) and the value to
        // SpanTextHelper.join; the reply count is an int, so it is turned into a String first.
        helper.setText(R.id.tv_support_num, SpanTextHelper.join(
         new String[]{"赞：",item.getLike_nums()}
        ));
        helper.setText(R.id.tv_reply_num,SpanTextHelper.join(
                new String[]{"回帖：",String.valueOf(item.getPost_nums())}
        ));
        helper.setText(R.id.tv_from,SpanTextHelper.join(
                new String[]{"来源：",item.getCoin_symbol()}
        ));
        final List<String> img_urls = item.getImg_urls();
        RecyclerView list = helper.getView(R.id.image_list);
        // A new GridLayoutManager with 4 columns and a new PostImageAdapter are created on every
        // bind, so a recycled row always shows only the current post's images.
        list.setLayoutManager(new GridLayoutManager(mContext,4));
        list.setAdapter(new PostImageAdapter(img_urls));
    }
}
