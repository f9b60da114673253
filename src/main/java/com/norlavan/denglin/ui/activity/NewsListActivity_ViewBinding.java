/*
 * Binds NewsListActivity's views and click handling to a view tree, and later clears them. The
 * constructor looks up each view by id, casts it into the matching activity field, and for six ids
 * sets a DebouncingOnClickListener that forwards to target.onClick. It keeps those six views so
 * that unbind can remove their listeners. unbind may run only once: the first call sets target to
 * null, and a second call throws.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class NewsListActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by the first unbind; a later unbind sees null and throws.
     */
    public NewsListActivity target;
    public View sortLayView;
    public View typeTvView;
    public View addView;
    public View addressView;
    public View titleBackView;
    public View rightIconView;

    /**
     * Each lookup requires the id to be present and of the named type. The text argument names the
     * field or method that the lookup serves, for use in the resulting error.
     */
    @UiThread
    public NewsListActivity_ViewBinding(final NewsListActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleTv'", TextView.class);
        target.filterLay = Utils.findRequiredViewAsType(source, R.id.news_list_filter, "field 'filterLay'", RelativeLayout.class);
        target.typeLat = Utils.findRequiredViewAsType(source, R.id.news_list_type_lay, "field 'typeLat'", LinearLayout.class);
        // Looked up once and used both as the sortLat field and as the click source; the view is
        // kept so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.news_list_sort_lay, "field 'sortLat' and method 'onClick'");
        target.sortLat = Utils.castView(view, R.id.news_list_sort_lay, "field 'sortLat'", LinearLayout.class);
        sortLayView = view;
        // The debouncing listener forwards to the activity's single onClick, which branches on the
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.sortTv = Utils.findRequiredViewAsType(source, R.id.news_list_sort_tv, "field 'sortTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.news_list_type_tv, "field 'typeTv' and method 'onClick'");
        target.typeTv = Utils.castView(view, R.id.news_list_type_tv, "field 'typeTv'", TextView.class);
        typeTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.refresh = Utils.findRequiredViewAsType(source, R.id.news_list_refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.news_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.news_list_add, "field 'addFABtn' and method 'onClick'");
        target.addFABtn = Utils.castView(view, R.id.news_list_add, "field 'addFABtn'", FloatingActionButton.class);
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.news_list_address, "field 'addressTv' and method 'onClick'");
        target.addressTv = Utils.castView(view, R.id.news_list_address, "field 'addressTv'", TextView.class);
        addressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // title_back and news_list_right_icon have no field in the activity; they are bound only
        // for onClick.
        view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
        titleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.news_list_right_icon, "method 'onClick'");
        rightIconView = view;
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
        // Read into a local and cleared on the instance before any field is nulled, so a repeated
        // call fails at the check instead of touching the activity again.
        NewsListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTv = null;
        target.filterLay = null;
        target.typeLat = null;
        target.sortLat = null;
        target.sortTv = null;
        target.typeTv = null;
        target.refresh = null;
        target.recyclerView = null;
        target.addFABtn = null;
        target.addressTv = null;

        // Each stored view has its listener removed before the reference is dropped, so no
        // listener keeps pointing at the activity.
        sortLayView.setOnClickListener(null);
        sortLayView = null;
        typeTvView.setOnClickListener(null);
        typeTvView = null;
        addView.setOnClickListener(null);
        addView = null;
        addressView.setOnClickListener(null);
        addressView = null;
        titleBackView.setOnClickListener(null);
        titleBackView = null;
        rightIconView.setOnClickListener(null);
        rightIconView = null;
    }
}
