/*
 * Looks up the title bar, refresh layout and list of InviteListActivity by id and stores them in
 * its fields; a missing view makes the constructor throw. unbind clears those fields once and
 * throws if called again.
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

public class InviteListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind, which is how a second unbind is detected.
   */
  private InviteListActivity target;

  @UiThread
  public InviteListActivity_ViewBinding(InviteListActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.invite_list_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.invite_list_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.refresh = null;
    target.recyclerView = null;
  }
}
