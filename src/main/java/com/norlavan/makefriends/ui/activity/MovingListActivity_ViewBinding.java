/*
 * Finds the three views the activity marks with BindView by id and stores them into its fields,
 * failing when one is missing or of another type. unbind clears those fields and the target
 * reference.
 */
package com.norlavan.makefriends.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.makefriends.R;

public class MovingListActivity_ViewBinding implements Unbinder {
    public MovingListActivity target;

    @UiThread
    public MovingListActivity_ViewBinding(MovingListActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.my_moving_refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.my_moving_recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MovingListActivity target = this.target;
        // A second unbind call throws, because the first call nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.refresh = null;
        target.recyclerView = null;
    }
}
