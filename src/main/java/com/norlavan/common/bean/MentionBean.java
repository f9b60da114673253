/*
 * Pairs a message id string with a long timestamp; both fields are set and read only through their
 * plain accessors, with no checks.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class MentionBean implements Serializable {
    private String msgId;
    private long timestamp;

    public String getMsgId() {
        return msgId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
