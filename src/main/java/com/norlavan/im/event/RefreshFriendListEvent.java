/*
 * IMClientHandler posts this with type 1 for frame type 111 and type 2 for 110.
 */
package com.norlavan.im.event;

/**
 * 好友列表刷新事件
 */

public class RefreshFriendListEvent {


    public int type;

    public RefreshFriendListEvent() {
    }

    public RefreshFriendListEvent(int type) {
        this.type = type;
    }
}
