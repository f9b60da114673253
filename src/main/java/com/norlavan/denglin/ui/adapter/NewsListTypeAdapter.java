/*
 * Shows a list of categories, one item_news_list_type row per CategoryBean, each displaying only
 * the category's value text.
 */
package com.norlavan.denglin.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.CategoryBean;
import com.norlavan.denglin.R;

import java.util.List;

public class NewsListTypeAdapter extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {

    public NewsListTypeAdapter(@Nullable List<CategoryBean> data) {
        super(R.layout.item_news_list_type, data);
    }

    /**
     * Only the value text is bound; no selection or click state is set on the row here.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, CategoryBean categoryBean) {
        holder.setText(R.id.item_choose_list_tv, categoryBean.getValue());
    }
}
