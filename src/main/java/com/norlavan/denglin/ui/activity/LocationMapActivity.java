/*
 * Shows a single place on an AMap map and offers navigation to it in another map app. initViewData
 * reads a LocationEvent from the "event" extra, starts the MapView with the saved state and calls
 * showLocation, which fills the name and address texts, drops a marker and zooms to it. The
 * navigation button toggles a MapWindow, whose choice becomes a call on MapUtils. The lifecycle
 * overrides pass each activity callback on to the MapView, which the map SDK needs in order to
 * draw and free its resources.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.event.LocationEvent;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.utils.MapUtils;
import com.norlavan.denglin.view.MapWindow;

/**
 * 定位显示页面
 */
public class LocationMapActivity extends BaseActivity {
    
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.location_map_name)
    TextView nameTv;
    @BindView(R.id.location_map_adress)
    TextView addressTv;
    private AMap aMap;
    private LocationEvent locationEvent;
    private MapWindow mapWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_location_map;
    }
    
    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        locationEvent = (LocationEvent) getIntent().getSerializableExtra("event");
        // Must run before showLocation asks the view for its map.
        mMapView.onCreate(savedInstanceState);
        showLocation();
    }
    
    private void showNavigationWindow() {
        // The window is built once and reused; tapping the button again while it is showing closes
        // it.
        if (mapWindow == null) {
            mapWindow = new MapWindow(this);
            mapWindow.setOnMapSelectedListener(this::onNavigationSelected);
        }
        if (mapWindow != null && mapWindow.isShowing()) {
            mapWindow.dismiss();
        } else {
            mapWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
    
    private void showLocation() {
        // Without an event nothing is shown: the texts stay as laid out and the map keeps its
        // default camera.
        if (locationEvent == null) {
            return;
        }
        nameTv.setText(locationEvent.address);
        addressTv.setText(locationEvent.addressDetails);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        LatLng latLng = new LatLng(locationEvent.latitude, locationEvent.longitude);
        aMap.addMarker(new MarkerOptions().position(latLng));
        // Zoom level 14, centred on the point, animated from the current view.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
    }
    
    private void onNavigationSelected(int type) {
        if (locationEvent == null) {
            return;
        }
        // Types 0, 1 and 2 choose Baidu, AMap and Tencent navigation; any other value does
        // nothing.
        switch (type) {
            case 0:
                MapUtils.navigateByBaidu(context, locationEvent.latitude, locationEvent.longitude, locationEvent.address);
                break;
            case 1:
                MapUtils.navigateByAmap(context, locationEvent.latitude, locationEvent.longitude, locationEvent.address);
                break;
            case 2:
                MapUtils.navigateByTencent(context, locationEvent.latitude, locationEvent.longitude, locationEvent.address);
                break;
        }
    }

    @OnClick({R.id.location_map_navigation})
    public void onClick(View v) {
        showNavigationWindow();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    /**
     * Map state is saved into the same bundle that initViewData later hands to mMapView.onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }
}
