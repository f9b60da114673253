package com.norlavan.common.painter;

/**
 * Each callback receives the pattern encoded as a String.
 */
public interface OnGestureLockListener {
    void onPatternSet(String password);

    void onPatternCleared();

    void onPatternCheck(String password);
}
