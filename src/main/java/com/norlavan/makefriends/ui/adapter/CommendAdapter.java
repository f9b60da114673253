/*
 * Lists comments as a node tree of top-level comments, their child replies and a trailing load
 * item, each drawn by the provider registered for its kind.
 */
package com.norlavan.makefriends.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.norlavan.common.bean.ChildCommendBean;
import com.norlavan.common.bean.CommendBean;
import com.norlavan.common.bean.CommendLoadBean;
import com.norlavan.makefriends.ui.adapter.provider.ChildCommendProvider;
import com.norlavan.makefriends.ui.adapter.provider.CommendProvider;
import com.norlavan.makefriends.ui.adapter.provider.LoadProvider;

import java.util.List;

public class CommendAdapter extends BaseNodeAdapter implements LoadMoreModule {
    public CommendAdapter() {
        addFullSpanNodeProvider(new CommendProvider());
        addNodeProvider(new ChildCommendProvider());
        addFooterNodeProvider(new LoadProvider());
    }

    /**
     * Maps each node by its class to 0 for a comment, 1 for a child reply, 2 for the load node and
     * -1 otherwise; it reads getData() rather than the passed list.
     */
    @Override
    public int getItemType(@NonNull List<? extends BaseNode> data, int position) {
        BaseNode node = getData().get(position);
        if (node instanceof CommendBean) {
            return 0;
        } else if (node instanceof ChildCommendBean) {
            return 1;
        } else if (node instanceof CommendLoadBean) {
            return 2;
        }
        return -1;
    }
}
