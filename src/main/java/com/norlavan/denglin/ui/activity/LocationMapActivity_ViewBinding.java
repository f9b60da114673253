/*
 * Wires LocationMapActivity to its layout. The map, title bar, and name and address texts are
 * looked up by id into its fields, and clicks on the navigation view are forwarded to
 * target.onClick. A missing view makes the constructor throw; unbind undoes the binding once and
 * throws if repeated.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class LocationMapActivity_ViewBinding implements Unbinder {
  private LocationMapActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View navigationView;

  @UiThread
  public LocationMapActivity_ViewBinding(final LocationMapActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.location_map_name, "field 'nameTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.location_map_adress, "field 'addressTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.location_map_navigation, "method 'onClick'");
    navigationView = view;
    // A debounced listener; each accepted click reaches onClick, which opens or closes the
    // navigation window.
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
    LocationMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mTitleBar = null;
    target.nameTv = null;
    target.addressTv = null;

    navigationView.setOnClickListener(null);
    navigationView = null;
  }
}
