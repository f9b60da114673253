/*
 * Pairs a friend id with an int marker value.
 */
package com.norlavan.denglin.event;

public class FriendStarMarkerEvent {
    public long friendId;
    public int marker;

    public FriendStarMarkerEvent(long friendId, int marker) {
        this.friendId = friendId;
        this.marker = marker;
    }
}
