/*
 * Carries the long id of the friend to delete.
 */
package com.norlavan.denglin.event;

public class DelFriendEvent {
    public long friendId;

    public DelFriendEvent(long friendId) {
        this.friendId = friendId;
    }
}
