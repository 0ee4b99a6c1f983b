/*
 * Renders a sectioned category list with the library's BaseSectionQuickAdapter, which sends header
 * rows to convertHead and content rows to convert. Both hooks hand off to protected bind methods
 * that subclasses can override. Each content row holds a nested four-column grid of coin entries.
 */
package com.bn.bniu.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bn.bniu.R;
import com.bn.bniu.entity.MySection;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Headers and content rows are both MySection instances.
 */
public class CategoryAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {
    @Override
    protected void convertHead(BaseViewHolder helper, MySection item) {
        bindHeader(helper, item);
    }
    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        bindItemList(helper, item);
    }

    public CategoryAdapter(int layoutResId,int sectionHeadResId, List<MySection> data) {
        super(layoutResId, sectionHeadResId,data);
    }
    /**
     * A header row shows item.header as its title, and its category button reports taps to the
     * adapter's child-click listener.
     */
    protected void bindHeader(BaseViewHolder helper, MySection item){
        helper.addOnClickListener(R.id.category_btn);
        helper.setText(R.id.category_title,item.header);
    }
    protected void bindItemList(BaseViewHolder helper, MySection item){
        RecyclerView itemList = helper.getView(R.id.category_item_list);
        // A new 4-column grid manager and a new CategoryItemAdapter are set on each bind, so a
        // recycled row never keeps the previous category's coins.
        itemList.setLayoutManager(new GridLayoutManager(mContext,4));
        // Content rows hold an IndexEntity.ListBeanX.CategoryBean in item.t.
        itemList.setAdapter(new CategoryItemAdapter(item.t.getList()));
    }
}
