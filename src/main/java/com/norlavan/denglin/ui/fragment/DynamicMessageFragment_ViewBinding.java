/*
 * Binds DynamicMessageFragment's list and refresh views from the inflated view, using the same ids
 * as the feed screen, and unbind sets both fields back to null. findRequiredViewAsType throws if a
 * view is missing or of another type. The fragment reference is cleared on the first unbind, so a
 * second call throws IllegalStateException.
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

public class DynamicMessageFragment_ViewBinding implements Unbinder {
  public DynamicMessageFragment fragment;

  @UiThread
  public DynamicMessageFragment_ViewBinding(DynamicMessageFragment fragment, View source) {
    this.fragment = fragment;

    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.life_dynamics_recyclerview, "field 'recyclerView'", RecyclerView.class);
    fragment.refresh = Utils.findRequiredViewAsType(source, R.id.life_dynamics_refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicMessageFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.recyclerView = null;
    fragment.refresh = null;
  }
}
