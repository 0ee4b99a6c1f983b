/*
 * Binds mission rows drawn as a vertical timeline whose dividers are hidden at the two ends. Each
 * row shows the name, reward, description and button text. The row and the mission button report
 * taps to the child-click listener. The item's expandable flag decides whether the child detail
 * area is open and which arrow icon shows, so a screen toggles a row by changing that flag and
 * rebinding.
 */
package com.bn.bniu.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.bn.bniu.R;
import com.bn.bniu.entity.MissionEntity;
import com.bn.bniu.utils.SpanTextHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MissionAdapter extends BaseQuickAdapter<MissionEntity.EventListBean,BaseViewHolder>{
    public MissionAdapter(@Nullable List<MissionEntity.EventListBean> data) {
        super(R.layout.mission_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MissionEntity.EventListBean item) {
        helper.addOnClickListener(R.id.group_layout);
        helper.addOnClickListener(R.id.mission_btn);
        helper.setText(R.id.mission_title,item.getName());
        // Only the "bask_income" event gets the per-time suffix "NBH/次". All others get "NBH", and
        // both have "+" in front of the joined text.
        if (TextUtils.equals(item.getEvent_code(),"bask_income")) {
            helper.setText(R.id.mission_money, "+" + SpanTextHelper.join(new String[]{item.getEvent_integral(), "NBH/次"}));
        }else {
            helper.setText(R.id.mission_money,"+"+SpanTextHelper.join(new String[]{item.getEvent_integral(),"NBH"}));
        }
        helper.setText(R.id.mission_desc,item.getEvent_desc());
        // Both checks run on every bind, so a row that becomes first or last after a data change
        // gets its dividers reset. With one item, both dividers are hidden.
        if (helper.getLayoutPosition() == 0) {
            helper.getView(R.id.divider_start).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.divider_start).setVisibility(View.VISIBLE);
        }
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.getView(R.id.divider_end).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.divider_end).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.mission_btn,item.getButton_desc());
        // When expanded, the child layout shows with the down arrow. When collapsed, it is fully
        // GONE and shows the up arrow.
        if (item.isExpandable()){
            helper.getView(R.id.child_layout).setVisibility(View.VISIBLE);
            helper.setBackgroundRes(R.id.mission_btn_status,R.drawable.list_icon_down);
        }else {
            helper.getView(R.id.child_layout).setVisibility(View.GONE);
            helper.setBackgroundRes(R.id.mission_btn_status,R.drawable.list_icon_up);
        }
    }
}
