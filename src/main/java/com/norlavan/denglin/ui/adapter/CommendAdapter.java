/*
 * Shows comments as a node tree. Top-level comments, child replies and a load entry each render
 * through their own provider.
 */
package com.norlavan.denglin.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.norlavan.common.bean.ChildCommendBean;
import com.norlavan.common.bean.CommendBean;
import com.norlavan.common.bean.CommendLoadBean;
import com.norlavan.denglin.ui.adapter.provider.ChildCommendProvider;
import com.norlavan.denglin.ui.adapter.provider.CommendProvider;
import com.norlavan.denglin.ui.adapter.provider.LoadProvider;

import java.util.List;

/**
 * <p>描述：评论列表</p>
 */
public class CommendAdapter extends BaseNodeAdapter implements LoadMoreModule {
    public CommendAdapter() {
        super();

        // The comment provider spans the full width, child comments use a normal provider, and the
        // load provider is registered as a footer node provider.
        addFullSpanNodeProvider(new CommendProvider());
        addNodeProvider(new ChildCommendProvider());
        addFooterNodeProvider(new LoadProvider());
    }

    @Override
    public int getItemType(@NonNull List<? extends BaseNode> data, int position) {
        // Reads from getData() rather than the data argument. The returned number picks the
        // provider, so 0, 1 and 2 must agree with the providers' item types; any other node gets
        // -1.
        BaseNode baseNode=  getData().get(position);
        if (baseNode instanceof CommendBean) {
            return 0;
        } else if (baseNode instanceof ChildCommendBean) {
            return 1;
        } else if (baseNode instanceof CommendLoadBean) {
            return 2;
        }

        return -1;
    }
}
