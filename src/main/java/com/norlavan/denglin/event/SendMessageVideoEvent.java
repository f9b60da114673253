/*
 * Wraps one message as a public mutable field.
 */
package com.norlavan.denglin.event;

import com.norlavan.im.message.IMBaseMessage;

public class SendMessageVideoEvent {
    public IMBaseMessage message;

    public SendMessageVideoEvent(IMBaseMessage message) {
        this.message = message;
    }
}
