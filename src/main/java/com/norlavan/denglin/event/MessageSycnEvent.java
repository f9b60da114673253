/*
 * Carries a set of message ids; duplicates cannot occur, because it is a Set.
 */
package com.norlavan.denglin.event;

import java.util.Set;

public class MessageSycnEvent {
    public Set<String> messageIds;

    public MessageSycnEvent(Set<String> messageIds) {
        this.messageIds = messageIds;
    }

}
