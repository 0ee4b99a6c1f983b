/*
 * Binds income history rows, showing a signed integral amount, the time and the event name from
 * each IncomeDetailEntity.ListBean.
 */
package com.bn.bniu.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bn.bniu.R;
import com.bn.bniu.entity.IncomeDetailEntity;
import com.bn.bniu.utils.SpanTextHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IncomeAdapter extends BaseQuickAdapter<IncomeDetailEntity.ListBean,BaseViewHolder>{
    public IncomeAdapter(@Nullable List<IncomeDetailEntity.ListBean> data) {
        super(R.layout.income_detail_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeDetailEntity.ListBean item) {
        // Only a status of exactly "1" gets "+"; any other status, null included, gets "-". For
        // example, status "1" with integral 5 joins "+" and "5", while status "0" joins "-" and
        // "5".
        if (TextUtils.equals(item.getStatus(),"1")){
            helper.setText(R.id.income_integral,SpanTextHelper.join(new String[]{"+",String.valueOf(item.getIntegral())}));
        }else {
            helper.setText(R.id.income_integral,SpanTextHelper.join(new String[]{"-",String.valueOf(item.getIntegral())}));
        }

        helper.setText(R.id.income_time,item.getCreate_time());
        helper.setText(R.id.income_intro,item.getEvent_name());
    }
}
