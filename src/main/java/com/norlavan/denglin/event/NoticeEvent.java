package com.norlavan.denglin.event;

/**
 * Type 0: a notice was deleted (entityId is its id). Type 1: a department filter was chosen
 * (entityId, its name in text; entityId &lt;= 0 means all).
 */
public class NoticeEvent {
    public int type;
    public long entityId;
    public String text;

    public NoticeEvent(long noticeId) {
        this.type = 0;
        this.entityId = noticeId;
    }

    public NoticeEvent(int type, long entityId, String text) {
        this.type = type;
        this.entityId = entityId;
        this.text = text;
    }
}
