/*
 * Binds SearchFrientActivity's edit box and list by id, and routes the back and search buttons to
 * target.onClick through DebouncingOnClickListener, which drops clicks that arrive too close
 * together. unbind clears the fields and listeners, and throws IllegalStateException if it is
 * called a second time.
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

public class SearchFrientActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; the null check there rejects a repeated unbind.
     */
    public SearchFrientActivity target;

    /**
     * Kept so that unbind can remove the listeners set in the constructor.
     */
    public View backView;
    public View searchView;

    @UiThread
    public SearchFrientActivity_ViewBinding(final SearchFrientActivity target, View source) {
        this.target = target;

        View view;
        // Each description string appears in the exception thrown when a required id is missing
        // from the layout.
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
        SearchFrientActivity target = this.target;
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
