package com.norlavan.common.event;

/**
 * Event of the dating chat. type 0: the input box closed; 1: a message, sent by the current user
 * to recipientId (senderId 0) or received from senderId; 2: the messages of targetMemberId were
 * read; 3: content "1" when unread messages remain, "0" when none.
 */
public class DatingInputEvent {
    public int type;
    public String content;
    public long recipientId;
    public long senderId;
    /** Sender of a received message. */
    public long memberId;
    /** The other member of the chat. */
    public long targetMemberId;

    public DatingInputEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public DatingInputEvent(int type, String content, long targetMemberId) {
        this(type, content);
        this.recipientId = targetMemberId;
        this.targetMemberId = targetMemberId;
    }

    /** A message received from senderId; a missing id counts as 0. */
    public DatingInputEvent(int type, String content, Long recipientId, Long senderId) {
        this(type, content);
        this.recipientId = recipientId == null ? 0 : recipientId;
        this.senderId = senderId == null ? 0 : senderId;
        this.memberId = this.senderId;
        this.targetMemberId = this.senderId;
    }
}
