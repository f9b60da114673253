/*
 * Gives the keyboard's container view a LinearLayout weight of 1. The container must sit in a
 * LinearLayout, or the cast throws.
 */
package com.norlavan.denglin.utils;

import android.widget.LinearLayout;

class PanelWeightRunnable implements Runnable {

    public EmojiKeyboard emojiKeyboard;

    @Override
    public void run() {

        ((LinearLayout.LayoutParams) EmojiKeyboard.getContainerView(emojiKeyboard).getLayoutParams()).weight = 1;

    }
}
