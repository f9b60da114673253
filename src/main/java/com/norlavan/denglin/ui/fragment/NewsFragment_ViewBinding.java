/*
 * Binds NewsFragment's list, refresh layout, address label and top button, and sends clicks on
 * four views to the fragment's onClick through debouncing listeners. unbind reverses this,
 * clearing the fragment's fields and removing each click listener.
 */
package com.norlavan.denglin.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class NewsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  public NewsFragment target;

  /**
   * Clicked views are kept so unbind can detach their listeners.
   */
  public View addressView;

  public View topView;

  public View releaseView;

  public View searchView;

  @UiThread
  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sarm_city_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.sarm_city_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    // findRequiredView throws if the id is absent, and the quoted text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.sarm_city_address, "field 'addressTv' and method 'onClick'");
    target.addressTv = Utils.castView(view, R.id.sarm_city_address, "field 'addressTv'", TextView.class);
    addressView = view;
    addressView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sarm_city_top, "field 'topBtn' and method 'onClick'");
    target.topBtn = Utils.castView(view, R.id.sarm_city_top, "field 'topBtn'", FloatingActionButton.class);
    topView = view;
    topView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Release and search are bound only for clicks; no fragment field receives them.
    view = Utils.findRequiredView(source, R.id.sarm_city_release, "method 'onClick'");
    releaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sarm_city_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // A second unbind throws rather than clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.addressTv = null;
    target.topBtn = null;

    addressView.setOnClickListener(null);
    addressView = null;
    topView.setOnClickListener(null);
    topView = null;
    releaseView.setOnClickListener(null);
    releaseView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
