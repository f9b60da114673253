/*
 * Binds the bill fragment's views and click handlers from its inflated layout and releases them
 * again. The constructor looks up each required view by id and assigns it to the fragment's
 * fields. Clicks on the month and filter labels are routed to the fragment's onClick through
 * debouncing listeners. unbind nulls those fields and detaches the listeners, and it may run only
 * once.
 */
package com.norlavan.denglin.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;

public class BillFragmeng_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    public BillFragmeng target;

    /**
     * Kept so unbind can remove the click listeners from these views.
     */
    public View monthClickView;
    public View filterClickView;

    @UiThread
    public BillFragmeng_ViewBinding(final BillFragmeng target, View source) {
        this.target = target;

        // Required lookups throw, naming the field in the message, if the layout lacks the id or
        // the view has the wrong type.
        target.refresh = Utils.findRequiredViewAsType(source, R.id.bill_refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bill_recyclerview, "field 'recyclerView'", RecyclerView.class);
        View view;
        // One view serves as both the monthTv field and the click source, so it is looked up once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.head_bill_month, "field 'monthTv' and method 'onClick'");
        target.monthTv = Utils.castView(view, R.id.head_bill_month, "field 'monthTv'", TextView.class);
        monthClickView = view;
        // The debouncing listener suppresses rapid repeat clicks, on top of the fragment's own
        // fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.head_bill_filter, "field 'filterTv' and method 'onClick'");
        target.filterTv = Utils.castView(view, R.id.head_bill_filter, "field 'filterTv'", TextView.class);
        filterClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BillFragmeng target = this.target;
        // A second call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refresh = null;
        target.recyclerView = null;
        target.monthTv = null;
        target.filterTv = null;

        // Detaching the listeners drops the views' references to the fragment through the
        // anonymous listener classes.
        monthClickView.setOnClickListener(null);
        monthClickView = null;
        filterClickView.setOnClickListener(null);
        filterClickView = null;
    }
}
