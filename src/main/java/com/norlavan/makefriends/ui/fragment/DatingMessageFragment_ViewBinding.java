/*
 * Binds three DatingMessageFragment fields (the search box, the refresh layout and the list) to
 * required views in source and sets no click listeners. unbind sets those fields back to null, and
 * a second unbind throws IllegalStateException because the stored fragment has already been
 * cleared.
 */
package com.norlavan.makefriends.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.makefriends.R;

public class DatingMessageFragment_ViewBinding implements Unbinder {
  public DatingMessageFragment fragment;

  @UiThread
  public DatingMessageFragment_ViewBinding(DatingMessageFragment target, View source) {
    this.fragment = target;

    target.searchEd = Utils.findRequiredViewAsType(source, R.id.dating_message_search, "field 'searchEd'", EditText.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.dating_message_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dating_message_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DatingMessageFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.searchEd = null;
    target.refresh = null;
    target.recyclerView = null;
  }
}
