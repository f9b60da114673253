/*
 * Shows category values as a plain choice list, with a divider under each row except the last.
 */
package com.norlavan.denglin.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.CategoryBean;
import com.norlavan.denglin.R;

import java.util.List;

/**
 * 类别列表
 */

public class CategoryListAdapter extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {

    public CategoryListAdapter(@Nullable List<CategoryBean> data) {
        super(R.layout.item_choose_list, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CategoryBean item) {
        int position = this.getItemPosition(item);
        int count = this.getItemCount();

        // The divider is hidden when position >= count - 1. With 5 rows, only position 4 hides it.
        holder.setText(R.id.item_choose_list_tv, item.getValue())
                .setGone(R.id.item_choose_list_view, position >= count - 1);
    }
}
