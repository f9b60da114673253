/*
 * Renders bill filter chips whose look follows each bean's isSelect flag.
 */
package com.norlavan.denglin.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.BillFilterBean;
import com.norlavan.denglin.R;

import java.util.List;

public class BillFilterAdapter extends BaseQuickAdapter<BillFilterBean, BaseViewHolder> {

    public BillFilterAdapter(@Nullable List<BillFilterBean> data) {
        super(R.layout.item_bill_filter,data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, BillFilterBean itemData) {
        // isSelect drives the background and the text colour together. A selected chip gets the
        // new_friend_btn_bg_no background with white text, and any other chip gets
        // new_friend_btn_bg_off with dark gray text.
        holder.setBackgroundResource(R.id.item_bill_filter_tv,itemData.isSelect()?R.drawable.new_friend_btn_bg_no:R.drawable.new_friend_btn_bg_off)
                .setTextColorRes(R.id.item_bill_filter_tv,itemData.isSelect()? R.color.white:R.color.text_dark_gray)
                .setText(R.id.item_bill_filter_tv,itemData.getTitle());
    }
}
