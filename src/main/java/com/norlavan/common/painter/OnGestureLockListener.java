package com.norlavan.common.painter;

/**
 * Each callback but onGestureReset receives the pattern encoded as a String.
 */
public interface OnGestureLockListener {
    void onGestureChanged(String password);

    void onGestureReset();

    void onGestureComplete(String password);
}
