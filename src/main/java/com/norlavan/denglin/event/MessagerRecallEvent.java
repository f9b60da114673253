/*
 * Wraps one recalled message; serializing an instance needs the message to be serializable or
 * null.
 */
package com.norlavan.denglin.event;

import com.norlavan.im.message.IMBaseMessage;

import java.io.Serializable;

public class MessagerRecallEvent implements Serializable {
    public IMBaseMessage message;

    public MessagerRecallEvent(IMBaseMessage message) {
        this.message = message;
    }
}
