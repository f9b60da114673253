/*
 * Bottom popup with three map-choice rows and a cancel row; picking a row closes the window and
 * passes code 0, 1 or 2 to the listener.
 */
package com.norlavan.denglin.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.norlavan.denglin.R;

/**
 * Bottom popup choosing the map app to navigate with: 0 Baidu, 1 AMap, 2 Tencent.
 */
public class MapWindow extends BottomWindow {

    public OnMapSelectedListener onMapSelectedListener;

    public MapWindow(Activity activity) {
        super(activity);
        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.window_map, null);
        setContentView(view);
        view.findViewById(R.id.window_map_baidu).setOnClickListener(v -> onMapClick(0));
        view.findViewById(R.id.window_map_gaode).setOnClickListener(v -> onMapClick(1));
        view.findViewById(R.id.window_map_tengxin).setOnClickListener(v -> onMapClick(2));
        // Cancel only closes the window; the listener is not called.
        view.findViewById(R.id.window_map_cancel).setOnClickListener(v -> dismiss());
    }

    private void onMapClick(int type) {
        // Closed first, then reported; with no listener set, a click just closes the window.
        dismiss();
        if (onMapSelectedListener != null) {
            onMapSelectedListener.onMapSelected(type);
        }
    }

    public void setOnMapSelectedListener(OnMapSelectedListener onMapSelectedListener) {
        this.onMapSelectedListener = onMapSelectedListener;
    }

    public interface OnMapSelectedListener {
        void onMapSelected(int type);
    }
}
