/*
 * Butter Knife binding for OrganizationMessageActivity: it assigns the title bar, refresh layout
 * and message list from the source view, and unbind nulls them. headRecyclerView is not bound
 * here, because the activity finds it in the header it inflates.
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

public class OrganizationMessageActivity_ViewBinding implements Unbinder {
  public OrganizationMessageActivity target;

  @UiThread
  public OrganizationMessageActivity_ViewBinding(OrganizationMessageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.organization_message_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.organization_message_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationMessageActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.refresh = null;
    target.recyclerView = null;
  }
}
