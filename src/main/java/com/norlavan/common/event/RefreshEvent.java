package com.norlavan.common.event;

public class RefreshEvent {

    /**
     * 刷新的会话id，为空时刷新整个列表
     */
    public String conversationId;

    /**
     * Leaves conversationId null, so receivers must handle a missing id.
     */
    public RefreshEvent() {
    }

    public RefreshEvent(String conversationId) {
        this.conversationId = conversationId;
    }
}
