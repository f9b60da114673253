/*
 * Holds a group member's detail record as mutable fields with getters and setters. Only
 * getCreateTime rewrites its value, turning a null or empty createTime into "" through
 * TextUtils.isEmpty. Every other getter returns the stored field, so unset Strings come back null.
 * The class is Serializable without a declared serialVersionUID, so changing its field list breaks
 * reading instances serialized before the change.
 */
package com.norlavan.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class GroupUserDetailsBean implements Serializable {
    private String city;
    private String createTime;
    private String denglinId;
    /**
     * friend is an int with default 0, and no range is enforced.
     */
    private int friend;
    private String groupNote;
    private String icon;
    private long id;
    private int managerFlag;
    private int masterFlag;
    private long memberId;
    private int mute;
    private String nickname;
    private String phone;
    private String username;


    public String getCity() {
        return city;
    }

    /**
     * Example: with createTime never set this returns "", and with "x" set it returns "x". The
     * field itself stays null in the first case.
     */
    public String getCreateTime() {
        return TextUtils.isEmpty(createTime) ? "" : createTime;
    }

    public String getDenglinId() {
        return denglinId;
    }

    public int getFriend() {
        return friend;
    }

    public String getGroupNote() {
        return groupNote;
    }

    public String getIcon() {
        // Returns null when unset, unlike getCreateTime.
        return icon;
    }

    public long getId() {
        return id;
    }

    public int getManagerFlag() {
        return managerFlag;
    }

    public int getMasterFlag() {
        return masterFlag;
    }

    public long getMemberId() {
        return memberId;
    }

    public int getMute() {
        return mute;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getUsername() {
        return username;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Stores the value unchanged, including null; the empty-string substitution happens only when
     * the value is read.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDenglinId(String denglinId) {
        this.denglinId = denglinId;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public void setGroupNote(String groupNote) {
        this.groupNote = groupNote;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setManagerFlag(int managerFlag) {
        this.managerFlag = managerFlag;
    }

    public void setMasterFlag(int masterFlag) {
        this.masterFlag = masterFlag;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
