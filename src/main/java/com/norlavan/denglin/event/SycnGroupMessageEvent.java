/*
 * Carries the id of the group to synchronize.
 */
package com.norlavan.denglin.event;

public class SycnGroupMessageEvent {
    public String groupId;

    public SycnGroupMessageEvent(String groupId) {
        this.groupId = groupId;
    }
}
