/*
 * Binds the reward fragment's refresh layout and list from its inflated layout and clears them
 * again on unbind. No clicks are bound here, and a second unbind throws.
 */
package com.norlavan.denglin.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;

public class BountyNewsFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which marks the bindings as cleared.
     */
    public BountyNewsFragment target;

    @UiThread
    public BountyNewsFragment_ViewBinding(BountyNewsFragment target, View source) {
        this.target = target;

        // Required lookups throw if the layout lacks the id or the view has the wrong type.
        target.refresh = Utils.findRequiredViewAsType(source, R.id.bounty_news_refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bounty_news_recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BountyNewsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refresh = null;
        target.recyclerView = null;
    }
}
