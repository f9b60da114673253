/*
 * Binds BlackerListActivity's title bar, list and refresh layout by id from the inflated layout
 * and clears them again in unbind, which may run only once; no click listeners are set.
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

public class BlackerListActivity_ViewBinding implements Unbinder {
    public BlackerListActivity target;

    @UiThread
    public BlackerListActivity_ViewBinding(BlackerListActivity target, View source) {
        this.target = target;

        // Each lookup fails with a message naming the field if the id is missing or the view is of
        // another type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.new_friend_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.new_friend_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BlackerListActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.recyclerView = null;
        target.refresh = null;

    }
}
