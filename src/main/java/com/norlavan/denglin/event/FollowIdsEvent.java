package com.norlavan.denglin.event;

/**
 * Chosen members: ids and names, each joined with commas. Action 1 sets the receivers of a notice.
 */
public class FollowIdsEvent {
    public int action;
    public String ids;
    public String names;

    public FollowIdsEvent(int action, String ids, String names) {
        this.action = action;
        this.ids = ids;
        this.names = names;
    }
}
