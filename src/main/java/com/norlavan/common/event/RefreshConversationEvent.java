/*
 * Holds one public conversation id; with only the implicit constructor, the id starts null.
 */
package com.norlavan.common.event;

public class RefreshConversationEvent {
    public String conversationId;/*需要刷新的参数*/
}
