/*
 * Pairs a conversationId string with a long lastestOfflineMsgId through plain getters and setters.
 * Until set, the id is 0 and the string is null.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class GroupSummaryBean implements Serializable {
    private String conversationId;//会话id
    private long lastestOfflineMsgId;

    public String getConversationId() {
        return conversationId;
    }

    public long getLastestOfflineMsgId() {
        return lastestOfflineMsgId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setLastestOfflineMsgId(long lastestOfflineMsgId) {
        this.lastestOfflineMsgId = lastestOfflineMsgId;
    }
}
