/*
 * Posted as a deferred task, it focuses the input, opens the keyboard and schedules the delayed
 * height measurement.
 */
package com.norlavan.denglin.utils;

class ShowInputMethodRunnable implements Runnable {

    public EmojiKeyboard emojiKeyboard;

    @Override
    public void run() {

        EmojiKeyboard.showInputMethodFor(emojiKeyboard,true);

    }
}
