/*
 * Binds the views of LocationActivity: the title bar, map, locate button, centre marker image,
 * list, search field and map container are found by id and stored in its fields. The locate button
 * and search field are also kept here and get click listeners that forward to target.onClick, so
 * unbind can remove them. Any missing view, or one of the wrong type, makes the constructor throw.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  private View locationView;

  private View searchView;

  @UiThread
  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    // One lookup serves both the field and the click binding; castView checks that the view is an
    // ImageView before it is stored.
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'mIvLocation' and method 'onClick'");
    target.mIvLocation = Utils.castView(view, R.id.iv_location, "field 'mIvLocation'", ImageView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mIvCenterLocation = Utils.findRequiredViewAsType(source, R.id.iv_center_location, "field 'mIvCenterLocation'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // The same pattern applies here. The search view must be a TextView, and its clicks go to the
    // same onClick as the locate button.
    view = Utils.findRequiredView(source, R.id.location_search, "field 'searchEd' and method 'onClick'");
    target.searchEd = Utils.castView(view, R.id.location_search, "field 'searchEd'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mapLay = Utils.findRequiredViewAsType(source, R.id.location_map_lay, "field 'mapLay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mMapView = null;
    target.mIvLocation = null;
    target.mIvCenterLocation = null;
    target.mRecyclerView = null;
    target.searchEd = null;
    target.mapLay = null;

    // Listeners are cleared after the fields, so the views no longer hold the activity through the
    // forwarding listeners.
    locationView.setOnClickListener(null);
    locationView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
