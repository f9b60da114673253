/*
 * Popup menu that inflates a layout of four items and reports the tapped one as an index from 0 to
 * 3, closing itself before the listener runs.
 */
package com.norlavan.denglin.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norlavan.denglin.R;

/**
 * Drop-down menu of the community page: my follows (0), my fans (1), places (2), publish (3).
 */
public class LifeDynamicsAddWindow extends PopupWindow {

    public Activity activity;
    public OnItemClickListener onItemClickListener;

    public LifeDynamicsAddWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    public final void initView() {
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(activity).inflate(R.layout.window_life_dynamics_add, null);
        setContentView(view);
        // Each item's reported position is its index in this array; an id missing from the layout
        // is skipped without shifting the positions of the others.
        int[] ids = {R.id.life_dynamics_focus, R.id.life_dynamics_fan, R.id.life_dynamics_friends, R.id.life_dynamics_msg};
        for (int i = 0; i < ids.length; i++) {
            // Copied into a final local so each lambda captures its own index.
            final int position = i;
            View item = view.findViewById(ids[i]);
            if (item != null) {
                item.setOnClickListener(v -> onItemClick(position));
            }
        }
    }

    private void onItemClick(int position) {
        // Dismissed first, so the window is already closed when the listener acts on the choice.
        dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
