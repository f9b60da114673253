/*
 * Looks up the title bar, swipe layout and list of OrganizationsIFollowActivity from a root view
 * and stores them in its fields, and unbind clears them. Each lookup is required, so a layout
 * lacking one of these ids fails while binding rather than leaving a null field. No click
 * listeners are attached here.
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

public class OrganizationsIFollowActivity_ViewBinding implements Unbinder {
    public OrganizationsIFollowActivity target;

    @UiThread
    public OrganizationsIFollowActivity_ViewBinding(OrganizationsIFollowActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.group_list_refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.group_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrganizationsIFollowActivity target = this.target;
        // A second unbind throws, since the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.refresh = null;
        target.recyclerView = null;
    }
}
