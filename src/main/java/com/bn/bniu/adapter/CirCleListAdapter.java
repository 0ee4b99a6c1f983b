/*
 * Binds circle (group) post rows from CircleEntity.ListBean into the same post_item_base_layout
 * that BasePostAdapter uses. It fills in the author, time, title, like count and reply count, and
 * builds a nested four-column image grid for each row. Avatar and row taps go to the child-click
 * listener.
 */
package com.bn.bniu.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bn.bniu.R;
import com.bn.bniu.entity.CircleEntity;
import com.bn.bniu.utils.GlideUtil;
import com.bn.bniu.utils.SpanTextHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Description:    圈子列表适配器
 */
public class CirCleListAdapter extends BaseQuickAdapter<CircleEntity.ListBean,BaseViewHolder> {
    public CirCleListAdapter(@Nullable List<CircleEntity.ListBean> data) {
        super(R.layout.post_item_base_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleEntity.ListBean item) {
        helper.addOnClickListener(R.id.img_user_avatar);
        helper.addOnClickListener(R.id.root_layout);
        // Here the avatar placeholder is the square loading drawable, and the name comes from
        // nickname rather than username.
        GlideUtil.loadWithPlaceholderRes(helper.getView(R.id.img_user_avatar),R.drawable.ic_loading_square,item.getHead_img());
        helper.setText(R.id.tv_user_name,item.getNickname());
        helper.setText(R.id.tv_user_time,item.getCreate_time());
        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_support_num,SpanTextHelper.join(new String[]{"赞：",item.getLike_nums()}));
        // The reply count shown here comes from comment_nums. tv_from is never set by this
        // adapter.
        helper.setText(R.id.tv_reply_num,SpanTextHelper.join(
                new String[]{"回帖：",String.valueOf(item.getComment_nums())}
        ));
        List<String> img_urls = item.getImg_urls();
        RecyclerView list = helper.getView(R.id.image_list);
        list.setLayoutManager(new GridLayoutManager(mContext,4));
        // A new PostImageAdapter is made on each bind, so image grids never carry over between
        // recycled rows.
        list.setAdapter(new PostImageAdapter(img_urls));
    }
}
