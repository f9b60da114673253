package com.norlavan.denglin.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norlavan.denglin.R;

/**
 * Bottom popup choosing the map app to navigate with: 0 Baidu, 1 AMap, 2 Tencent.
 */
public class MapWindow extends PopupWindow {

    public Activity activity;
    public OnMapSelectedListener onMapSelectedListener;

    public MapWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    public final void initView() {
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(com.norlavan.common.R.style.mypopwindow_anim_style);
        View view = LayoutInflater.from(activity).inflate(R.layout.window_map, null);
        setContentView(view);
        view.findViewById(R.id.window_map_baidu).setOnClickListener(v -> onMapClick(0));
        view.findViewById(R.id.window_map_gaode).setOnClickListener(v -> onMapClick(1));
        view.findViewById(R.id.window_map_tengxin).setOnClickListener(v -> onMapClick(2));
        view.findViewById(R.id.window_map_cancel).setOnClickListener(v -> dismiss());
    }

    private void onMapClick(int type) {
        dismiss();
        if (onMapSelectedListener != null) {
            onMapSelectedListener.onMapSelected(type);
        }
    }

    public void setOnMapSelectedListener(OnMapSelectedListener onMapSelectedListener) {
        this.onMapSelectedListener = onMapSelectedListener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(0.4f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1.0f);
    }

    public final void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public interface OnMapSelectedListener {
        void onMapSelected(int type);
    }
}
