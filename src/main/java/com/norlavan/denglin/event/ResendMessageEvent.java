/*
 * Wraps one message as a public mutable field.
 */
package com.norlavan.denglin.event;

import com.norlavan.im.message.IMBaseMessage;

public class ResendMessageEvent {
    public IMBaseMessage message;

    public ResendMessageEvent(IMBaseMessage message) {
        this.message = message;
    }
}
