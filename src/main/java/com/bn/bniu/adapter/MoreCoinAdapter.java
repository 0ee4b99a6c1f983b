/*
 * Binds a coin list into select_coin_margin_item_layout, showing the post count, the symbol and
 * the logo. The selection button is hidden in every row.
 */
package com.bn.bniu.adapter;

import android.support.annotation.Nullable;

import com.bn.bniu.R;
import com.bn.bniu.entity.BaseCoinEntity;
import com.bn.bniu.utils.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MoreCoinAdapter extends BaseQuickAdapter<BaseCoinEntity.ListBean,BaseViewHolder>{
    public MoreCoinAdapter(@Nullable List<BaseCoinEntity.ListBean> data) {
        super(R.layout.select_coin_margin_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseCoinEntity.ListBean item) {
        // The selection button is hidden on each bind, so recycled rows never show it.
        helper.setVisible(R.id.btn_select_status, false);
        // The coin-name view shows the raw post count with no label added.
        helper.setText(R.id.tv_coin_name,item.getPosts_number());
        helper.setText(R.id.tv_coin_symbol,item.getCoin_symbol());
        GlideUtil.loadWithPlaceholderRes(helper.getView(R.id.img_coin_logo),
                R.drawable.ic_loading_circle,item.getImg_from_url());
    }
}
