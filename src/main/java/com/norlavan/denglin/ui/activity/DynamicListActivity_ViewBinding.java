/*
 * Fills DynamicListActivity's title bar, refresh layout and list fields with views found by id in
 * the given root, and clears those fields again on unbind.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class DynamicListActivity_ViewBinding implements Unbinder {
    public DynamicListActivity target;

    @UiThread
    public DynamicListActivity_ViewBinding(DynamicListActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.group_list_refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.group_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicListActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.refresh = null;
        target.recyclerView = null;
    }
}
