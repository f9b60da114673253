/*
 * Inflates item_order for each order but binds no OrderBean fields, so each row shows only what
 * the layout itself contains.
 */
package com.norlavan.denglin.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.OrderBean;
import com.norlavan.denglin.R;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    public OrderAdapter(@Nullable List<OrderBean> data) {
        super(R.layout.item_order, data);
    }

    /**
     * The bind is empty, so no view in the row is set from the order bean.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, OrderBean orderBean) {

    }
}
