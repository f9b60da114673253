/*
 * Binds selectable order options, each a duration with a price, switching background and day text
 * color on the bean's checked state and labeling a zero-day option as a one-time fee.
 */
package com.norlavan.denglin.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.SubmitOrdersBean;
import com.norlavan.denglin.R;

import java.text.MessageFormat;
import java.util.List;

public class SubmitOrdersAdapter extends BaseQuickAdapter<SubmitOrdersBean, BaseViewHolder> {
    public SubmitOrdersAdapter(@Nullable List<SubmitOrdersBean> data) {
        super(R.layout.item_news_top, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SubmitOrdersBean item) {
        // A day of 30 gives "30天"; a day of 0 is replaced just below with "单次费用".
        String days = MessageFormat.format("{0}天", item.getDay());
        if(item.getDay() == 0) {
            days = "单次费用";
        }

        // Checked rows get the release_label_bg_off background and c_89c997 text; the price is
        // shown with two decimals, so 12.5 reads "售价:12.50元".
        holder.setBackgroundResource(R.id.item_news_top, item.isChecked() ?
                R.drawable.release_label_bg_off : R.drawable.news_top_bg_off)
                .setTextColorRes(R.id.item_news_day, item.isChecked() ?
                        R.color.c_89c997 : R.color.c_times_tx)
                .setText(R.id.item_news_day, days)
                .setText(R.id.item_news_price, String.format("售价:%.2f元", item.getPrice()));
    }
}
