/*
 * Fills CollectActivity's title bar, refresh layout and list fields from the inflated `source`
 * view; no click handlers are wired here. unbind nulls those fields and throws
 * IllegalStateException on a second call.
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

public class CollectActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind checks it and then clears it to catch repeated calls.
     */
    public CollectActivity target;

    @UiThread
    public CollectActivity_ViewBinding(CollectActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        // Each lookup is required, so a missing or wrongly typed view fails at once with a message
        // naming the field.
        target.refresh = Utils.findRequiredViewAsType(source, R.id.group_list_refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.group_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fields so the activity no longer points at the views after unbinding.
        target.mTitleBar = null;
        target.refresh = null;
        target.recyclerView = null;
    }
}
