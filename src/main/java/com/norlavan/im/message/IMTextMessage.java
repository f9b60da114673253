/*
 * Holds plain text in one marked field, which IMTypedMessage writes and reads under "text" next to
 * msgType 101.
 */
package com.norlavan.im.message;

import com.norlavan.im.interfaces.IMMessageField;
import com.norlavan.im.interfaces.IMMessageType;

/**
 * Content type 101: plain text.
 */
@IMMessageType(type = 101)
public class IMTextMessage extends IMTypedMessage {

    @IMMessageField(name = "text")
    public String text;

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
