/*
 * Shows one coin per cell in the nested category grid, using select_coin_item_layout. For each
 * cell it shows the post count, the coin symbol and the logo. A tap opens CoinDetailActivity and
 * passes that coin's data as Intent extras, with keys taken from IntentExtraKeys.
 */
package com.bn.bniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.bn.bniu.R;
import com.bn.bniu.constants.IntentExtraKeys;
import com.bn.bniu.entity.IndexEntity;
import com.bn.bniu.ui.activity.CoinDetailActivity;
import com.bn.bniu.utils.GlideUtil;
import com.bn.bniu.utils.SpanTextHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CategoryItemAdapter extends BaseQuickAdapter<IndexEntity.ListBeanX.CategoryBean.ListBean,BaseViewHolder>{
    public CategoryItemAdapter(@Nullable List<IndexEntity.ListBeanX.CategoryBean.ListBean> data) {
        super(R.layout.select_coin_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final IndexEntity.ListBeanX.CategoryBean.ListBean item) {
        // The coin-name view gets the post count followed by the label "帖子" (posts), not the
        // coin's name.
        helper.setText(R.id.tv_coin_name, SpanTextHelper.join(new String[]{item.getPosts_number(),"帖子"}));
        helper.setText(R.id.tv_coin_symbol,item.getCoin_symbol());
        GlideUtil.loadWithPlaceholderRes(helper.getView(R.id.img_coin_logo),
                R.drawable.ic_loading_circle,item.getImg_from_url());
        // The listener is set straight on the cell view instead of through addOnClickListener, so
        // the tap is handled here and never reaches an outer child-click listener. The symbol
        // becomes the title extra, and the detail URL, coin id and icon URL go with it so the
        // detail screen can build its header.
        helper.getView(R.id.select_coin_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, CoinDetailActivity.class)
                        .putExtra(IntentExtraKeys.TITLE_KEY,item.getCoin_symbol())
                        .putExtra(IntentExtraKeys.WEB_URL_KEY,item.getDatail_url())
                        .putExtra(IntentExtraKeys.ID_KEY,item.getCoin_id())
                        .putExtra(IntentExtraKeys.COIN_ICON_URL_KEY,item.getImg_from_url()));
            }
        });
    }
}
