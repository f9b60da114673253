package com.norlavan.denglin.event;

import com.norlavan.im.message.IMBaseMessage;

/**
 * Pairs a message with a selected flag, for example true when it is picked and false when it is
 * cleared.
 */
public class ConversationSelectEvent {
    public boolean selected;
    public IMBaseMessage message;

    public ConversationSelectEvent(boolean selected, IMBaseMessage message) {
        this.selected = selected;
        this.message = message;
    }
}
