/*
 * Drives a drill-down region picker. Each row shows a name, a selection icon and a down arrow when
 * it has children. showChildren replaces the list with the chosen row's children, all unselected,
 * and setSelectedPosition keeps at most one row selected.
 */
package com.norlavan.denglin.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.CitySelectionBean;
import com.norlavan.denglin.R;

import java.util.Collection;
import java.util.List;

/**
 * 地区选择列表
 */

public class CitySelectionAdapter extends BaseQuickAdapter<CitySelectionBean, BaseViewHolder>  {

    public CitySelectionAdapter(@Nullable List<CitySelectionBean> data) {
        super(R.layout.item_city_selection, data);
    }

    @Override
    public void setList(@Nullable Collection<? extends CitySelectionBean> data) {
        super.setList(data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CitySelectionBean item) {
        // getChildren() must be non-null here since size() is called on it directly; an empty list
        // hides the arrow.
        holder.setText(R.id.item_city_selection_tv, item.getName())
                .setImageResource(R.id.item_city_selection_iv, item.isSelect() ? R.mipmap.icon_select_no : R.mipmap.icon_select_off)
                .setGone(R.id.item_city_selection_down, item.getChildren().size() <= 0);

    }

    public void showChildren(int position) {
        List<CitySelectionBean> childern = this.getData().get(position).getChildren();

        // A row with null or empty children leaves the current list unchanged.
        if (childern != null && childern.size() > 0) {
            for (CitySelectionBean bean : childern) {
                bean.setSelect(false);
            }

            setList(childern);
            notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int position, boolean select) {
        // Only the given index takes the select value and every other row is cleared; an index
        // outside the list clears them all.
        for (int i = 0; i < this.getData().size(); i++) {
            if (position == i) {
                this.getData().get(i).setSelect(select);
            } else {
                this.getData().get(i).setSelect(false);
            }
        }

        notifyDataSetChanged();
    }
}
