/*
 * Lists cities with a section letter taken from each city's pinyin, shown only on the first row of
 * each section.
 */
package com.norlavan.denglin.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.CityBean;
import com.norlavan.common.utils.PinyinUtils;
import com.norlavan.denglin.R;

import java.util.List;

/**
 * 城市选择列表
 */

public class CityPickerAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {

    public CityPickerAdapter(@Nullable List<CityBean> data) {
        super(R.layout.item_city_picker, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CityBean item) {
        // Looks up the item's own position. The data is expected to be sorted by pinyin so that
        // equal section keys sit next to each other.
        int position = this.getItemPosition(item);
        String current = PinyinUtils.getSectionKey(this.getData().get(position).getPinyin());
        String previous = position >= 1 ? PinyinUtils.getSectionKey(this.getData().get(position - 1).getPinyin()) : "";

        // The letter hides when it equals the previous row's key. Position 0 compares against an
        // empty string, so the first row shows its letter.
        holder.setText(R.id.item_city_picker_letter, current)
                .setText(R.id.item_city_picker_name, item.getName())
                .setGone(R.id.item_city_picker_letter, TextUtils.equals(current, previous));

    }
}
