/*
 * Connects FriendFragment's public view fields to the inflated layout. The constructor finds each
 * required view by id, casts it to the field's type and assigns it, then puts debouncing click
 * listeners on the add and search icons that forward to target.onClick. unbind undoes this once,
 * nulling the fields and listeners.
 */
package com.norlavan.denglin.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;
import com.norlavan.denglin.view.SideBarView;

public class FriendFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as cleared.
   */
  public FriendFragment target;

  /**
   * Kept so unbind can remove the click listeners it set.
   */
  public View addIconView;

  public View searchIconView;

  @UiThread
  public FriendFragment_ViewBinding(final FriendFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.friend_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mSideBarView = Utils.findRequiredViewAsType(source, R.id.friend_sideBarView, "field 'mSideBarView'", SideBarView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.friend_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    // One lookup serves both the addIv field and the onClick binding, so the description names
    // both for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.icon_home_add, "field 'addIv' and method 'onClick'");
    target.addIv = Utils.castView(view, R.id.icon_home_add, "field 'addIv'", ImageView.class);
    addIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_home_search, "method 'onClick'");
    searchIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSideBarView = null;
    target.refresh = null;
    target.addIv = null;

    addIconView.setOnClickListener(null);
    addIconView = null;
    searchIconView.setOnClickListener(null);
    searchIconView = null;
  }
}
