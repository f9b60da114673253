/*
 * Binds a bill row. A BillUtils built around each item supplies the icon, the amount text and the
 * amount colour. Time and description come straight from the bean, and the account line is always
 * hidden.
 */
package com.norlavan.denglin.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.BillBean;
import com.norlavan.denglin.R;
import com.norlavan.denglin.utils.BillUtils;

import java.util.List;

public class BillAdapter extends BaseQuickAdapter<BillBean, BaseViewHolder> implements LoadMoreModule {

    public BillAdapter(@Nullable List<BillBean> data) {
        super(R.layout.item_bill,data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, BillBean itemData) {
        // Created fresh on each bind so its derived icon, text and colour always belong to the
        // item being shown.
        BillUtils billUtils = new BillUtils(itemData);
        holder.setImageResource(R.id.item_bill_icon, billUtils.getIcon())
                .setText(R.id.item_bill_time, itemData.getTradeTime())
                .setText(R.id.item_bill_amount, billUtils.getAmountText())
                .setTextColorRes(R.id.item_bill_amount, billUtils.getAmountColor())
                .setText(R.id.item_bill_title, itemData.getTradeDesc())
                .setGone(R.id.item_bill_account,true);


    }
}
