/*
 * Binds MediaListActivity's title bar, grid and empty layout to the inflated view, and clears them
 * on unbind. A missing id fails during construction.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class MediaListActivity_ViewBinding implements Unbinder {

  public MediaListActivity target;

  @UiThread
  public MediaListActivity_ViewBinding(MediaListActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.media_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.media_list_empty, "field 'empty'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaListActivity target = this.target;
    // Calling unbind a second time throws; after the first call the activity's three view fields
    // are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.recyclerView = null;
    target.empty = null;
  }
}
