package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Extras of a push notification: the conversation to open.
 */
public class JPushExtraBean implements Serializable {

    private String conversationId;

    public JPushExtraBean(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }
}
