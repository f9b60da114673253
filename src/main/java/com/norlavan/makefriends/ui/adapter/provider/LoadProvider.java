/*
 * Supplies the load row for view type 2. convert binds nothing, so the row always shows just what
 * its layout defines.
 */
package com.norlavan.makefriends.ui.adapter.provider;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.makefriends.R;

public class LoadProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_commend_load;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode data) {

    }
}
