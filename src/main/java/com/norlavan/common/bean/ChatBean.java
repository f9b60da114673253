/*
 * Holds one chat entry's type, count, flags, name and icon, and decides through getUserId which of
 * its two ids identifies the other party, choosing between entityId and otherMemberId by chatType.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class ChatBean implements Serializable {

    private int chatType;
    private int count;
    private long entityId;
    private int flag;
    private String icon;
    private String name;
    private long otherMemberId;
    private int silence;

    public int getChatType() {
        return chatType;
    }

    public int getCount() {
        return count;
    }

    public long getEntityId() {
        return entityId;
    }

    public int getFlag() {
        return flag;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public long getOtherMemberId() {
        return otherMemberId;
    }

    public int getSilence() {
        return silence;
    }

    public long getUserId() {
        // Only chatType 2 selects entityId; any other value, including the default 0, yields
        // otherMemberId. For example, with entityId 15 and otherMemberId 40, chatType 2 returns 15
        // while chatType 1 returns 40.
        if (chatType == 2) {
            return entityId;
        } else {
            return otherMemberId;
        }
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherMemberId(long otherMemberId) {
        this.otherMemberId = otherMemberId;
    }

    public void setSilence(int silence) {
        this.silence = silence;
    }
}
