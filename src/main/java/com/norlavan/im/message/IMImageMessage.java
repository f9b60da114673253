/*
 * Message class marked with numeric type 102 that holds an image path and two int dimensions. Each
 * field carries an IMMessageField key equal to its own field name.
 */
package com.norlavan.im.message;

import com.norlavan.im.interfaces.IMMessageField;
import com.norlavan.im.interfaces.IMMessageType;

@IMMessageType(type = 102)
public class IMImageMessage extends IMTypedMessage {
    /**
     * The key is the exact string "heigh", so content must use that spelling for this value to
     * match.
     */
    @IMMessageField(name = "heigh")
    private int heigh;

    @IMMessageField(name = "path")
    private String path;

    @IMMessageField(name = "width")
    private int width;

    public int getHeigh() {
        return this.heigh;
    }

    public String getPath() {
        return this.path;
    }

    public int getWidth() {
        return this.width;
    }

    public void setHeigh(int heigh) {
        this.heigh = heigh;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
