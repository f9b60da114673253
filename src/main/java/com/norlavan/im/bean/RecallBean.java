package com.norlavan.im.bean;

import java.io.Serializable;

/**
 * Body of a recall frame (type 127): the recalled message and its conversation.
 */
public class RecallBean implements Serializable {
    private String msgId;
    private String conversationId;

    public String getConversationId() {
        return conversationId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
