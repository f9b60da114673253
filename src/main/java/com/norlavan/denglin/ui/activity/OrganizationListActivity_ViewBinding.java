/*
 * Butter Knife binding for OrganizationListActivity: the constructor assigns the title bar,
 * refresh layout and list from the source view, and unbind nulls the same three fields.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class OrganizationListActivity_ViewBinding implements Unbinder {
  public OrganizationListActivity target;

  @UiThread
  public OrganizationListActivity_ViewBinding(OrganizationListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, and names the field in the
    // message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.i_create_organization_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.i_create_organization_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationListActivity target = this.target;
    // Calling unbind a second time throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.refresh = null;
    target.recyclerView = null;
  }
}
