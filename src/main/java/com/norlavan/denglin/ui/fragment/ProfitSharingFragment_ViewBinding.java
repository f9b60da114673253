/*
 * Binds ProfitSharingFragment's refresh layout and recycler view fields from a root view by id,
 * and findRequiredViewAsType throws if a view is missing or of the wrong type. unbind nulls both
 * fields and the target, which is why the fragment null-checks refresh; a second call throws.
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

public class ProfitSharingFragment_ViewBinding implements Unbinder {
  public ProfitSharingFragment target;

  @UiThread
  public ProfitSharingFragment_ViewBinding(ProfitSharingFragment target, View source) {
    this.target = target;

    target.refresh = Utils.findRequiredViewAsType(source, R.id.profit_sharing_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.profit_sharing_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitSharingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.recyclerView = null;
  }
}
