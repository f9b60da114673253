/*
 * Binds release labels, showing each title and swapping the background drawable according to the
 * label's isSelect flag.
 */
package com.norlavan.denglin.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.LabelBean;
import com.norlavan.denglin.R;

public class LabelAdapter extends BaseQuickAdapter<LabelBean, BaseViewHolder> {
    @Override
    public void convert(@NonNull BaseViewHolder holder, LabelBean item) {
        holder.setText(R.id.item_label_tv,item.title)
                .setBackgroundResource(R.id.item_label_tv,item.isSelect?R.drawable.release_label_bg_no:R.drawable.release_label_bg_off);
    }

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected LabelAdapter() {
        super(0, null);
    }
}
