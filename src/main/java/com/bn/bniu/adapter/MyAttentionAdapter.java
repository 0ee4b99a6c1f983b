/*
 * Binds each followed-coin entry to one list row: the coin name, its logo loaded through GlideUtil
 * with a circular loading placeholder, and a status button whose image follows the entry's select
 * flag. Taps on the status button and on the whole row go to the host as child clicks, so the
 * screen that owns the adapter decides what a tap does.
 */
package com.bn.bniu.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bn.bniu.R;
import com.bn.bniu.entity.BaseCoinEntity;
import com.bn.bniu.utils.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyAttentionAdapter extends BaseQuickAdapter<BaseCoinEntity.ListBean, BaseViewHolder> {

    public MyAttentionAdapter(@Nullable List<BaseCoinEntity.ListBean> data) {
        super(R.layout.my_attention_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseCoinEntity.ListBean item) {
        helper.addOnClickListener(R.id.img_attention_status);
        helper.addOnClickListener(R.id.root_layout);
        helper.setText(R.id.tv_attention_symbol, item.getCoin_name());

        GlideUtil.loadWithPlaceholderRes(helper.getView(R.id.img_attention_logo), R.drawable
                .ic_loading_circle, item.getImg_from_url());

        // A selected entry shows btn_add_normal and an unselected one shows btn_add_enabled. Both
        // branches set the image, so a recycled row never keeps the previous entry's icon.
        if (item.isSelect()) {
            ((ImageView) helper.getView(R.id.img_attention_status)).setImageResource(R.drawable
                    .btn_add_normal);
        } else {
            ((ImageView) helper.getView(R.id.img_attention_status)).setImageResource(R.drawable
                    .btn_add_enabled);
        }
    }
}
