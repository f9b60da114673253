/*
 * Short-video message of type 106, carrying a cover picture and a path as two string fields tagged
 * with IMMessageField names and exposed through plain getters and setters.
 */
package com.norlavan.im.message;

import com.norlavan.im.interfaces.IMMessageField;
import com.norlavan.im.interfaces.IMMessageType;

/**
 * 小视频消息
 *
 */
@IMMessageType(type = 106)
public class IMVideoMessage extends IMTypedMessage {

    @IMMessageField(name = "coverPicture")
    private String coverPicture;//封面
    @IMMessageField(name = "path")
    private String path;//路径

    public String getCoverPicture() {
        return coverPicture;
    }

    public String getPath() {
        return path;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
