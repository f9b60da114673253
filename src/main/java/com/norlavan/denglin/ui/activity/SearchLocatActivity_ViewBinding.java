/*
 * Binds SearchLocatActivity's edit box and list to the search_friend ids, and routes the back and
 * search buttons to target.onClick through DebouncingOnClickListener, which drops clicks that come
 * too close together. unbind nulls the fields and removes the listeners, and throws
 * IllegalStateException if it runs twice.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;

public class SearchLocatActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; the null check there rejects a repeated unbind.
     */
    public SearchLocatActivity target;

    /**
     * Kept so that unbind can detach the listeners set below.
     */
    public View backView;
    public View searchView;

    @UiThread
    public SearchLocatActivity_ViewBinding(final SearchLocatActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has a different type,
        // naming the field from the description string.
        target.searchEd = Utils.findRequiredViewAsType(source, R.id.search_friend_edit, "field 'searchEd'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_friend_recyclerview, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.search_friend_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_friend_seach, "method 'onClick'");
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
        SearchLocatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchEd = null;
        target.recyclerView = null;

        // Detaching the listeners stops the buttons from calling back into the activity.
        backView.setOnClickListener(null);
        backView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
