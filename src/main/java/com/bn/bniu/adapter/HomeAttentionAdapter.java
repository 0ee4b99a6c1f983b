/*
 * Binds the home screen's followed-coin list, one AttentionBean per select_coin_item_layout cell,
 * showing the post count, symbol and logo. Unlike CategoryItemAdapter, it sets no click handling
 * of its own.
 */
package com.bn.bniu.adapter;

import android.support.annotation.Nullable;

import com.bn.bniu.R;
import com.bn.bniu.entity.IndexEntity;
import com.bn.bniu.utils.GlideUtil;
import com.bn.bniu.utils.SpanTextHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Description: 首页-- 币关注列表适配器
 */
public class HomeAttentionAdapter extends BaseQuickAdapter<IndexEntity.ListBeanX.AttentionBean,BaseViewHolder>{
    public HomeAttentionAdapter(@Nullable List<IndexEntity.ListBeanX.AttentionBean> data) {
        super(R.layout.select_coin_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexEntity.ListBeanX.AttentionBean item) {
        // The coin-name view shows the post count with the label "帖子" (posts) after it.
        helper.setText(R.id.tv_coin_name, SpanTextHelper.join(new String[]{item.getPosts_number(),"帖子"}));
        helper.setText(R.id.tv_coin_symbol,item.getCoin_symbol());
        GlideUtil.loadWithPlaceholderRes(helper.getView(R.id.img_coin_logo),
                R.drawable.ic_loading_circle,item.getImg_from_url());
    }
}
