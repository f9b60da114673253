/*
 * Carries a position and a count; the constructor leaves groupId null until it is assigned
 * separately.
 */
package com.norlavan.denglin.event;

public class GroupUserEvent {
    public String groupId;
    public int position;
    public int count;

    public GroupUserEvent(int position, int count) {
        this.position = position;
        this.count = count;
    }
}
