/*
 * Looks up the search field, the list and the refresh layout in the inflated layout and stores
 * them in the activity's fields. Binding fails at that point if any id is absent or its view has
 * the wrong type. Both buttons call the same onClick, which picks the action by view id. Their
 * views are kept in backView and searchView only so that unbind can detach the listeners.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;

/**
 * Binds SearchAricleActivity's views and its back- and search-button clicks; unbind() undoes them.
 */
public class SearchAricleActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which is how a second unbind is detected and rejected.
     */
    public SearchAricleActivity target;

    public View backView;

    public View searchView;

    @UiThread
    public SearchAricleActivity_ViewBinding(final SearchAricleActivity target, View source) {
        this.target = target;

        View view;
        target.searchEd = Utils.findRequiredViewAsType(source, R.id.search_news_edit, "field 'searchEd'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_news_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.search_news_refresh, "field 'refresh'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.search_news_back, "method 'onClick'");
        backView = view;
        // The back and search buttons are wired here, through debouncing listeners.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_news_search, "method 'onClick'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchAricleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchEd = null;
        target.recyclerView = null;
        // Clearing the activity's view fields means it no longer holds the layout's views after
        // unbinding.
        target.refresh = null;

        // Listeners are removed before the references are dropped, so the buttons can no longer
        // call into the activity.
        backView.setOnClickListener(null);
        backView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
