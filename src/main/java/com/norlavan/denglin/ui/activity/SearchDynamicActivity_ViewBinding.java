/*
 * Connects SearchDynamicActivity's layout to its fields and click handler. The constructor looks
 * up the edit box, list and refresh layout by id, and wires the back and search buttons to
 * target.onClick through ButterKnife's DebouncingOnClickListener, which drops a click that comes
 * too soon after another. unbind reverses all of this and may run only once.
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

public class SearchDynamicActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    public SearchDynamicActivity target;

    /**
     * Button references kept so that unbind can remove the listeners set in the constructor.
     */
    public View backView;
    public View searchView;

    @UiThread
    public SearchDynamicActivity_ViewBinding(final SearchDynamicActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired lookup throws if the id is missing from the layout, and the
        // description string names the field or method in that error.
        target.searchEd = Utils.findRequiredViewAsType(source, R.id.search_news_edit, "field 'searchEd'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_news_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.search_news_refresh, "field 'refresh'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.search_news_back, "method 'onClick'");
        backView = view;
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
        SearchDynamicActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any further unbind hit the IllegalStateException above.
        this.target = null;

        target.searchEd = null;
        target.recyclerView = null;
        target.refresh = null;

        // Removing the listeners stops the buttons from calling back into the activity once its
        // fields are cleared.
        backView.setOnClickListener(null);
        backView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
