/*
 * Lists AMap points of interest, each with a title, an address line and a check box, and keeps one
 * selected row by list index.
 */
package com.norlavan.denglin.ui.adapter;

import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.denglin.R;

import java.util.List;

public class LocationAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {
    /**
     * Starts at 0, so the first POI is checked until another selection is made.
     */
    public int selectedPosition = 0;

    public LocationAdapter(@Nullable List<PoiItem> data) {
        super(R.layout.item_address_info,data);


    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, PoiItem item) {

        //location
        String message=item.getProvinceName()+item.getCityName()+item.getAdName()+item.getSnippet();

        // The address line joins province, city, district and snippet with no separators between
        // them.
        holder.setText(R.id.tv_message,message)
        .setText(R.id.tv_title,item.getTitle());

        CheckBox checkBox=holder.getView(R.id.checkBox);
        // Compares list indexes from getItemPosition, so at most one row is checked at a time.
        if (getItemPosition(item)==selectedPosition){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }


    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full refresh, so the previously checked box is cleared.
        notifyDataSetChanged();
    }
}
