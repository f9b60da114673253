package com.norlavan.common.event;

/**
 * Holds an item id, its list index and a type code.
 */
public class MovingListEvent {
    public long id;
    public int index;
    public int type;

    public MovingListEvent(long id, int index, int type) {
        this.index = index;
        this.id = id;
        this.type = type;

    }
}
