/*
 * IMClientHandler posts this with type 1 for frame type 123 and type 2 for 122; the frame body is
 * passed on unchanged.
 */
package com.norlavan.im.event;

/**
 * 接收各种通知 消息
 */

public class NoticeMessageEvent {

    public int type;
    public String content;

    public NoticeMessageEvent() {
    }


    public NoticeMessageEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }

}
