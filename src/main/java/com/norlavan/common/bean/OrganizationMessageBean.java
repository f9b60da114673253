/*
 * Holder of one row of an organization's conversation list. The member's identity fields are
 * read-only. The last message text and the unread count have setters, so a row can be changed in
 * place without building a new object.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Conversation of an organization with one member: last message, its time and the unread count.
 */
public class OrganizationMessageBean implements Serializable {

    private long memberId;
    private String nickname;
    private String name;//name in the organization
    private String icon;
    private String position;
    private String lastestMsg;
    /**
     * Has no setter, so changing the text through setLastestMsg leaves this time as it was.
     */
    private String lastMsgTime;
    /**
     * setUnreadMsgCount stores the value exactly as given; nothing here clamps it or adds to it.
     */
    private int unreadMsgCount;

    public long getMemberId() {
        return memberId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPosition() {
        return position;
    }

    public String getLastestMsg() {
        return lastestMsg;
    }

    public void setLastestMsg(String lastestMsg) {
        this.lastestMsg = lastestMsg;
    }

    public String getLastMsgTime() {
        return lastMsgTime;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }
}
