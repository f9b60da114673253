/*
 * Binds the title bar, refresh layout and list of DatingListActivity by id when constructed, and
 * clears those fields in unbind. No click listeners are attached.
 */
package com.norlavan.makefriends.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.makefriends.R;

public class DatingListActivity_ViewBinding implements Unbinder {
  public DatingListActivity activity;

  @UiThread
  public DatingListActivity_ViewBinding(DatingListActivity activity, View source) {
    this.activity = activity;
    // Each lookup is required, so a layout without one of these ids fails here instead of leaving
    // a null field.
    activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    activity.refresh = Utils.findRequiredViewAsType(source, R.id.dating_list_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.dating_list_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works only once: this.activity is cleared after this check, so a second call throws
    // IllegalStateException.
    DatingListActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.mTitleBar = null;
    activity.refresh = null;
    activity.recyclerView = null;
  }
}
