/*
 * Holds a voice clip's duration and path, which IMTypedMessage writes into and reads from the
 * content JSON under "duration" and "path", next to msgType 103.
 */
package com.norlavan.im.message;

import com.norlavan.im.interfaces.IMMessageField;
import com.norlavan.im.interfaces.IMMessageType;

/**
 * Content type 103: a voice clip, its duration in seconds.
 */
@IMMessageType(type = 103)
public class IMAudioMessage extends IMTypedMessage {

    @IMMessageField(name = "duration")
    private int duration;

    @IMMessageField(name = "path")
    private String path;

    public int getDuration() {
        return this.duration;
    }

    public String getPath() {
        return this.path;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
