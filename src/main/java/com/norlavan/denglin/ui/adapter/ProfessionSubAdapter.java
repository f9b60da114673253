/*
 * Shows plain strings as titles in the profession row layout.
 */
package com.norlavan.denglin.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.denglin.R;

import java.util.List;

public class ProfessionSubAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ProfessionSubAdapter(@Nullable List<String> data) {
        super(R.layout.item_profession, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {

        // Only the title is set; the icon and background that ProfessionAdapter changes are left
        // untouched here.
        helper.setText(R.id.item_profession_title, item);
    }
}
