/*
 * Carries the id of the group whose users are involved.
 */
package com.norlavan.denglin.event;

public class RefreshGroupUserEvent {
    public String groupId;

    public RefreshGroupUserEvent(String groupId) {
        this.groupId = groupId;
    }
}
