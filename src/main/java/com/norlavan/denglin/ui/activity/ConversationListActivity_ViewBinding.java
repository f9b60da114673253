/*
 * Wires a ConversationListActivity to its layout. The constructor looks up the title bar, list,
 * title row and search box by ID and stores them in the activity's fields. It also sends clicks on
 * the search button through a debouncing listener to the activity's onClick. unbind must run only
 * once after the constructor: it nulls those fields and removes the listener, and a second call
 * throws.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class ConversationListActivity_ViewBinding implements Unbinder {
    public ConversationListActivity target;

    /**
     * Kept only so unbind can detach the click listener from the search button, which has no field
     * on the activity.
     */
    public View searchView;

    @UiThread
    public ConversationListActivity_ViewBinding(final ConversationListActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.conversation_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.titleLay = Utils.findRequiredViewAsType(source, R.id.conversation_list_title, "field 'titleLay'", LinearLayout.class);
        target.searchEd = Utils.findRequiredViewAsType(source, R.id.conversation_list_edit, "field 'searchEd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.conversation_list_seach, "method 'onClick'");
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
        ConversationListActivity target = this.target;
        // Nulling target first makes a repeated unbind fail fast instead of clearing the views
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.recyclerView = null;
        target.titleLay = null;
        target.searchEd = null;

        searchView.setOnClickListener(null);
        searchView = null;
    }
}
