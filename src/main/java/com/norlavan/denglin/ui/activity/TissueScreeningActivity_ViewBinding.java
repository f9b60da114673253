/*
 * Binds the title bar, swipe-refresh layout and RecyclerView of a TissueScreeningActivity to its
 * fields. It attaches no listeners, so unbinding only needs to null those three fields.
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

public class TissueScreeningActivity_ViewBinding implements Unbinder {
    public TissueScreeningActivity target;

    /**
     * Each lookup throws if its id is missing from source or has another type, so the activity's
     * fields are all non-null once this returns.
     */
    @UiThread
    public TissueScreeningActivity_ViewBinding(TissueScreeningActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.group_list_refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.group_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    /**
     * A second call throws, because this.target is nulled first and then checked on entry.
     */
    @Override
    @CallSuper
    public void unbind() {
        TissueScreeningActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.refresh = null;
        target.recyclerView = null;
    }
}
