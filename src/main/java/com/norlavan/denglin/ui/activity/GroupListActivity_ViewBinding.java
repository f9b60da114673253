/*
 * Attaches the group list screen's title bar, refresh layout and list to the activity fields and
 * clears them again. findRequiredViewAsType throws, naming the field, if an id is missing or of
 * the wrong type. unbind works once; after target is nulled, any later call throws
 * IllegalStateException.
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

public class GroupListActivity_ViewBinding implements Unbinder {

    public GroupListActivity target;

    @UiThread
    public GroupListActivity_ViewBinding(GroupListActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.group_list_refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.group_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.refresh = null;
        target.recyclerView = null;
    }
}
