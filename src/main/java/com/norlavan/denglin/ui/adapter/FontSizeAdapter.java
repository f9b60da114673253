/*
 * Lists font size labels and shows the selected one in the darker text color, with the selection
 * kept as a list index.
 */
package com.norlavan.denglin.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.denglin.R;

import java.util.List;

public class FontSizeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    public int selectedPosition = -1;

    public FontSizeAdapter(@Nullable List<String> data) {
        super(R.layout.item_font_size, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {

        int color;
        // getItemPosition looks the label up by value, so duplicate labels all report the first
        // matching index.
        if (getItemPosition(item) == selectedPosition) {
            color = R.color.color_333333;
        } else {
            color = R.color.color_999999;
        }

        holder.setText(R.id.item_font_size_tv,item)
        .setTextColorRes(R.id.item_font_size_tv,color);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row so that both the old and the new selection change color.
        notifyDataSetChanged();
    }
}
