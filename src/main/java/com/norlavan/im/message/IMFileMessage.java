/*
 * Holds a file's name, path and size, which IMTypedMessage carries in the content JSON under their
 * annotation names, next to msgType 105.
 */
package com.norlavan.im.message;

import com.norlavan.im.interfaces.IMMessageField;
import com.norlavan.im.interfaces.IMMessageType;

/**
 * Content type 105: a file, its size in bytes.
 */
@IMMessageType(type = 105)
public class IMFileMessage extends IMTypedMessage {

    @IMMessageField(name = "fileName")
    private String fileName;

    @IMMessageField(name = "path")
    private String path;

    /**
     * A long, so sizes past the int range fit; a JSON number is cast to long when the content is
     * read.
     */
    @IMMessageField(name = "size")
    private long size;

    public String getFileName() {
        return this.fileName;
    }

    public String getPath() {
        return this.path;
    }

    public long getSize() {
        return this.size;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
