/*
 * Binds each selectable coin to a row showing its logo, name and symbol, with a status button
 * whose image follows the entry's selection flag. Taps on that button go to the host as child
 * clicks.
 */
package com.bn.bniu.adapter;

import android.support.annotation.Nullable;

import com.bn.bniu.R;
import com.bn.bniu.entity.SelectCoinEntity;
import com.bn.bniu.utils.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectCoinAdapter extends BaseQuickAdapter<SelectCoinEntity.ListBean, BaseViewHolder> {

    public SelectCoinAdapter(@Nullable List<SelectCoinEntity.ListBean> data) {
        super(R.layout.select_coin_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectCoinEntity.ListBean item) {
        helper.setVisible(R.id.btn_select_status, true);
        helper.addOnClickListener(R.id.btn_select_status);
        // Here a selected entry gets btn_add_enabled and an unselected one gets btn_add_normal,
        // which is the reverse of the mapping in MyAttentionAdapter.
        if (item.isSelectStatus()) {
            helper.setImageResource(R.id.btn_select_status, R.drawable.btn_add_enabled);
        } else {
            helper.setImageResource(R.id.btn_select_status, R.drawable.btn_add_normal);
        }
        //设置币种图标
        GlideUtil.loadWithPlaceholderRes(helper.getView(R.id.img_coin_logo), R.drawable.ic_loading_circle,
                item.getImg_from_url());
        helper.setText(R.id.tv_coin_name, item.getCoin_name());
        helper.setText(R.id.tv_coin_symbol, item.getCoin_symbol());
    }

}
