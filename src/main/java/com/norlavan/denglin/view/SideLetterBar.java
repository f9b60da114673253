/*
 * Reuses SideBarView's touch tracking with its own labels and turns the two hooks into an optional
 * overlay TextView plus an OnLetterChangedListener callback. The overlay shows each newly touched
 * label and is hidden when the gesture ends. The inherited LetterTouchListener is not called,
 * because onLetter is replaced here.
 */
package com.norlavan.denglin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Vertical index of the city list: "热" (the header with current and hot cities) and A to Z. The
 * letter under the finger is reported and shown in the overlay while touching.
 */
public class SideLetterBar extends SideBarView {

    public static final String[] LETTERS = {"热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public TextView overlay;
    public OnLetterChangedListener onLetterChangedListener;

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after the super constructor, so the parent's drawing and touch mapping use these 27
        // labels instead of its own 28.
        letters = LETTERS;
    }

    @Override
    protected void onLetter(String letter) {
        if (overlay != null) {
            overlay.setVisibility(VISIBLE);
            overlay.setText(letter);
        }
        if (onLetterChangedListener != null) {
            onLetterChangedListener.onLetterChanged(letter);
        }
    }

    @Override
    protected void onRelease() {
        if (overlay != null) {
            overlay.setVisibility(GONE);
        }
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
