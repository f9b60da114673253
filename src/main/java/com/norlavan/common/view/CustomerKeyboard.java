/*
 * Builds every key in code in the constructor and places each through addKey, which gives all
 * cells the same weight, height and margin. The listener set later gets digits as one-character
 * strings and deletions through delete.
 */
package com.norlavan.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norlavan.common.R;

/**
 * Number pad of the payment password: 1 to 9, then 0 and a delete key, in rows of three. Each key
 * tells the listener the digit or the deletion.
 */
public class CustomerKeyboard extends GridLayout {

    /** Told each key the user presses. */
    public interface CustomerKeyboardClickListener {
        void click(String number);

        void delete();
    }

    /**
     * Null until set; key presses before then do nothing.
     */
    public CustomerKeyboardClickListener listener;

    public CustomerKeyboard(Context context) {
        this(context, null);
    }

    public CustomerKeyboard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Three columns and twelve cells give four rows: 1-3, 4-6, 7-9, then the blank, 0 and
        // delete.
        setColumnCount(3);
        setBackgroundColor(0xFFF5F5F5);
        // The empty string makes a blank cell that keeps 0 in the middle column; it gets neither a
        // white background nor a click listener, so it shows the pad's grey and ignores taps.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0"};
        for (String key : keys) {
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            keyView.setTextColor(Color.BLACK);
            if (!key.isEmpty()) {
                keyView.setBackgroundColor(Color.WHITE);
                keyView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.click(key);
                    }
                });
            }
            addKey(keyView);
        }
        // Added last, so it fills the bottom-right cell; it has no background, so the grey shows
        // behind its icon.
        ImageView deleteView = new ImageView(context);
        deleteView.setImageResource(R.mipmap.keyboard_btn_del);
        deleteView.setScaleType(ImageView.ScaleType.CENTER);
        deleteView.setOnClickListener(v -> {
            if (listener != null) {
                listener.delete();
            }
        });
        addKey(deleteView);
    }

    public void addKey(View key) {
        // One dp in pixels, e.g. 3 px at density 3; the grey background shows through these
        // margins as the lines between keys.
        int gap = (int) getResources().getDisplayMetrics().density;
        // Equal weight 1 on row and column, with width 0, lets the three columns split the width
        // evenly.
        LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
        params.width = 0;
        // 52 dp in pixels, e.g. 156 px at density 3.
        params.height = (int) (52 * getResources().getDisplayMetrics().density);
        params.setMargins(gap, gap, gap, gap);
        addView(key, params);
    }

    public void setOnCustomerKeyboardClickListener(CustomerKeyboardClickListener listener) {
        this.listener = listener;
    }
}
