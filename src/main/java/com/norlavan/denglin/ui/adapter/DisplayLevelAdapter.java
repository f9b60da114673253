/*
 * Lists selectable display levels, each with a title, a subtitle and an icon that reflects its
 * selected state.
 */
package com.norlavan.denglin.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.DisplayLevelBean;
import com.norlavan.denglin.R;

import java.util.List;

public class DisplayLevelAdapter extends BaseQuickAdapter<DisplayLevelBean, BaseViewHolder> {
    public DisplayLevelAdapter(@Nullable List<DisplayLevelBean> data) {
        super(R.layout.item_display_level, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DisplayLevelBean item) {
        // Writes the item's current position back into the bean on each bind. The stored value
        // reflects the last bind, not later changes to the list.
        item.setPosation(getItemPosition(item));
        // Selected items show icon_level_select_no; all others show icon_level_select_off.
        helper.setText(R.id.item_display_level_title, item.getTitle())
                .setText(R.id.item_display_level_subtitle, item.getSubtitle())
                .setImageResource(R.id.item_display_level_icon, item.isSelect() ? R.mipmap.icon_level_select_no : R.mipmap.icon_level_select_off);
    }
}
