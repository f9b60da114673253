/*
 * Wires the views of OrganizationMessageDetailsActivity from a root view into its fields, routes
 * taps on the search view to its onClick, and unbind reverses all of this. Every lookup is
 * required, so a layout missing any of these ids fails while binding rather than leaving a null
 * field.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class OrganizationMessageDetailsActivity_ViewBinding implements Unbinder {
    public OrganizationMessageDetailsActivity target;

    /**
     * Kept so unbind can remove the click listener after the target's fields are cleared.
     */
    public View searchView;

    @UiThread
    public OrganizationMessageDetailsActivity_ViewBinding(final OrganizationMessageDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.organization_message_details_search, "field 'inputTv' and method 'onClick'");
        target.inputTv = Utils.castView(view, R.id.organization_message_details_search, "field 'inputTv'", TextView.class);
        searchView = view;
        // DebouncingOnClickListener drops taps that come in quick succession before doClick
        // forwards the view to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.refresh = Utils.findRequiredViewAsType(source, R.id.organization_message_details_refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.organization_message_details_recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrganizationMessageDetailsActivity target = this.target;
        // unbind may run only once; a second call throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.inputTv = null;
        target.refresh = null;
        target.recyclerView = null;

        searchView.setOnClickListener(null);
        searchView = null;
    }
}
