/*
 * Supplies the row for view type 2 in the comment tree, inflating item_commend_load.
 */
package com.norlavan.denglin.ui.adapter.provider;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.denglin.R;

public class LoadProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_commend_load;
    }

    /**
     * Nothing to bind; the layout is shown as it is for every node of this type.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item) {
    }
}
