/*
 * Message class marked with numeric type 107 that holds a business card: an icon string, a numeric
 * memberId and a name. Each field carries an IMMessageField key equal to its field name, readable
 * at runtime.
 */
package com.norlavan.im.message;

import com.norlavan.im.interfaces.IMMessageField;
import com.norlavan.im.interfaces.IMMessageType;

@IMMessageType(type = 107)
public class IMBusinessCardMessage extends IMTypedMessage {

    @IMMessageField(name = "icon")
    private String icon;

    /**
     * A long, so it reads as 0 until it is set.
     */
    @IMMessageField(name = "memberId")
    private long memberId;

    @IMMessageField(name = "name")
    private String name;

    public String getIcon() {
        return this.icon;
    }

    public long getMemberId() {
        return this.memberId;
    }

    public String getName() {
        return this.name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
