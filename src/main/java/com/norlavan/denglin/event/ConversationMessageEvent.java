/*
 * Pairs an int action code with a message; the meaning of each code is not defined in this class.
 */
package com.norlavan.denglin.event;

import com.norlavan.im.message.IMBaseMessage;

public class ConversationMessageEvent {
    public int action;
    public IMBaseMessage message;

    public ConversationMessageEvent(int action, IMBaseMessage message) {
        this.action = action;
        this.message = message;
    }
}
