/*
 * Fills a FateFragment's refresh layout and list fields from views found by id under the given
 * root, and nulls them on unbind so the fragment no longer holds those views.
 */
package com.norlavan.makefriends.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.makefriends.R;

public class FateFragment_ViewBinding implements Unbinder {
    public FateFragment target;

    @UiThread
    public FateFragment_ViewBinding(FateFragment target, View source) {
        this.target = target;

        target.refresh = Utils.findRequiredViewAsType(source, R.id.fate_refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fate_recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FateFragment target = this.target;
        // Unbind works once: the target is cleared first, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refresh = null;
        target.recyclerView = null;
    }
}
