/*
 * Message class marked with numeric type 120 that holds a notice: an int action code, the id of
 * the message acted on, the acting user's name and numeric id, and a text. Each field carries an
 * IMMessageField key equal to its field name, readable at runtime. The accessors only read and
 * write the fields.
 */
package com.norlavan.im.message;

import com.norlavan.im.interfaces.IMMessageField;
import com.norlavan.im.interfaces.IMMessageType;

@IMMessageType(type = 120)
public class IMNoticeMessage extends IMTypedMessage {
    /**
     * A primitive int, so an unset action reads as 0.
     */
    @IMMessageField(name = "action")
    private int action;

    /**
     * A String, the same type as msgId in IMBaseMessage.
     */
    @IMMessageField(name = "operateMsgId")
    private String operateMsgId;

    @IMMessageField(name = "operateName")
    private String operateName;

    @IMMessageField(name = "operateUserId")
    private long operateUserId;

    @IMMessageField(name = "text")
    private String text;

    public int getAction() {
        return this.action;
    }

    public String getOperateMsgId() {
        return this.operateMsgId;
    }

    public String getOperateName() {
        return this.operateName;
    }

    public long getOperateUserId() {
        return this.operateUserId;
    }

    public String getText() {
        return this.text;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setOperateMsgId(String operateMsgId) {
        this.operateMsgId = operateMsgId;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public void setOperateUserId(long operateUserId) {
        this.operateUserId = operateUserId;
    }

    public void setText(String text) {
        this.text = text;
    }
}
