/*
 * Binds DynamicFragment's list and refresh views by id from the inflated view, and unbind clears
 * them again. findRequiredViewAsType throws if a view is missing or of another type. unbind may
 * run once: the fragment reference is cleared first, so a second call throws
 * IllegalStateException.
 */
package com.norlavan.denglin.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;

public class DynamicFragment_ViewBinding implements Unbinder {
  public DynamicFragment fragment;

  @UiThread
  public DynamicFragment_ViewBinding(DynamicFragment fragment, View source) {
    this.fragment = fragment;

    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.life_dynamics_recyclerview, "field 'recyclerView'", RecyclerView.class);
    fragment.refresh = Utils.findRequiredViewAsType(source, R.id.life_dynamics_refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicFragment fragment = this.fragment;
    // The fragment reference is cleared on the first unbind, so a second call throws
    // IllegalStateException.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.recyclerView = null;
    fragment.refresh = null;
  }
}
