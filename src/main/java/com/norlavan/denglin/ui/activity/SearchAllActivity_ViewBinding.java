/*
 * Connects SearchAllActivity to its inflated layout. The constructor looks up the edit field and
 * the list, stores them in the activity's fields, and wires the back and search buttons to the
 * activity's single onClick, which tells them apart by view id. The two button views are kept so
 * unbind can detach their listeners. unbind may run only once, and it clears the activity's view
 * fields so the activity no longer refers to them.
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

public class SearchAllActivity_ViewBinding implements Unbinder {
    public SearchAllActivity target;

    public View backView;
    public View searchView;

    @UiThread
    public SearchAllActivity_ViewBinding(final SearchAllActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails at bind time if the layout lacks the id or the view has
        // another type.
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
        SearchAllActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchEd = null;
        target.recyclerView = null;

        backView.setOnClickListener(null);
        backView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
