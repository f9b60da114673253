/*
 * Connects HomeFragment to its layout. The constructor looks up each required view by ID in
 * source, stores it in the fragment's field and hooks the add and search icons to
 * HomeFragment.onClick through debouncing listeners. unbind reverses this by nulling the fields
 * and detaching the listeners, and it may run only once.
 */
package com.norlavan.denglin.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  public HomeFragment target;

  /**
   * Kept only so that unbind can detach the click listeners from these views.
   */
  public View addIvView;
  public View searchView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or has the wrong type; the quoted
    // string names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.home_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.networkLay = Utils.findRequiredViewAsType(source, R.id.chat_network_lay, "field 'networkLay'", LinearLayout.class);
    target.promptyTv = Utils.findRequiredViewAsType(source, R.id.chat_network_prompty, "field 'promptyTv'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.chat_network_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mIconNet = Utils.findRequiredViewAsType(source, R.id.chat_network_icon, "field 'mIconNet'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.icon_home_add, "field 'addIv' and method 'onClick'");
    target.addIv = Utils.castView(view, R.id.icon_home_add, "field 'addIv'", ImageView.class);
    addIvView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_home_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.networkLay = null;
    target.promptyTv = null;
    target.mProgressBar = null;
    target.mIconNet = null;
    target.addIv = null;

    // The listeners are removed so these views no longer reference the fragment.
    addIvView.setOnClickListener(null);
    addIvView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
