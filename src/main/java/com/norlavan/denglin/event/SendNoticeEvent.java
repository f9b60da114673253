/*
 * Carries notice content and an int type; the no-argument form leaves them null and 0.
 */
package com.norlavan.denglin.event;

public class SendNoticeEvent {
    public String content;
    public int noticeType;

    public SendNoticeEvent() {
    }

    public SendNoticeEvent(int noticeType,String content) {
        this.noticeType = noticeType;
        this.content = content;
    }
}
