/*
 * Binds hot city names into a single text row.
 */
package com.norlavan.denglin.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.CityBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.denglin.R;

import java.util.List;

public class HotCityPickerAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {
    public HotCityPickerAdapter(@Nullable List<CityBean> data) {
        super(R.layout.item_hot_city, data);


    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CityBean item) {
        // Writes each city name to the error log under tag com on every bind, including rebinds
        // while scrolling.
        LogUtils.logError("com",item.getName());
        holder.setText(R.id.item_hot_city,item.getName());


    }
}
