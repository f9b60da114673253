package com.norlavan.common.event;

/**
 * Event of the organization chat. type 0: the input box closed; 1: a message, sent by the current
 * user to recipientId (senderId 0) or received from senderId; 2: the messages of readMemberId were
 * read; 3: content "1" when unread messages remain, "0" when none.
 */
public class OrganizationMessageInputEvent {
    public int type;
    public String content;
    public long recipientId;
    public long senderId;
    /** The member whose messages were read. */
    public long readMemberId;

    public OrganizationMessageInputEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public OrganizationMessageInputEvent(int type, String content, long memberId) {
        this(type, content);
        this.recipientId = memberId;
        this.readMemberId = memberId;
    }

    /** A message received from senderId; a missing id counts as 0. */
    public OrganizationMessageInputEvent(int type, String content, Long recipientId, Long senderId) {
        this(type, content);
        this.recipientId = recipientId == null ? 0 : recipientId;
        this.senderId = senderId == null ? 0 : senderId;
        this.readMemberId = this.senderId;
    }
}
