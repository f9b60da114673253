package com.norlavan.common.event;

/**
 * Change of a post in the moving lists: type 1 reload, 2 deleted, 3 comment count, 4 like state,
 * 5 followed state, with the new value.
 */
public class MovingListEvent {
    public long postId;
    public int type;
    public int value;

    public MovingListEvent(long postId, int type, int value) {
        this.value = value;
        this.postId = postId;
        this.type = type;

    }
}
