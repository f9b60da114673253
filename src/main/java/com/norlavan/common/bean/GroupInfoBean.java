/*
 * Represents one group's details as plain mutable fields, each with a getter and a setter. No
 * accessor transforms, defaults or validates its value, so unset String fields read back as null
 * and unset numbers as 0. The class is Serializable without a declared serialVersionUID, so its
 * serialized form is tied to the exact field list.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class GroupInfoBean implements Serializable {
    private long createBy;
    /**
     * createTime and updateTime are unparsed strings.
     */
    private String createTime;
    private String denglinId;
    private String friendNote;
    /**
     * groupId and id are distinct long fields; both default to 0, and the class never sets one
     * from the other.
     */
    private long groupId;
    private String groupNote;
    private String icon;
    private long id;
    /**
     * managerFlag, masterFlag, mute, silence and type are ints with no range enforced here, and 0
     * is both their default and a value a caller can set.
     */
    private int managerFlag;
    /**
     * master is a long, while masterFlag is a separate int; updating one does not touch the other.
     */
    private long master;
    private int masterFlag;
    /**
     * memberCount is stored as set. It is not derived from any member list, so it can disagree
     * with a list of members kept elsewhere.
     */
    private int memberCount;
    private int mute;
    private String name;
    private String note;
    private String notice;
    private int silence;
    private int type;
    private long updateBy;
    private String updateTime;

    public long getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDenglinId() {
        return denglinId;
    }

    public String getFriendNote() {
        return friendNote;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupNote() {
        return groupNote;
    }

    /**
     * Unlike FriendBean.getIcon, this returns null rather than "" when no icon was set, so callers
     * must check for null.
     */
    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public int getManagerFlag() {
        return managerFlag;
    }

    public long getMaster() {
        return master;
    }

    public int getMasterFlag() {
        return masterFlag;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getMute() {
        return mute;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getNotice() {
        return notice;
    }

    public int getSilence() {
        return silence;
    }

    public int getType() {
        return type;
    }

    public long getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateBy(long createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDenglinId(String denglinId) {
        this.denglinId = denglinId;
    }

    public void setFriendNote(String friendNote) {
        this.friendNote = friendNote;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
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

    public void setMaster(long master) {
        this.master = master;
    }

    public void setMasterFlag(int masterFlag) {
        this.masterFlag = masterFlag;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setSilence(int silence) {
        this.silence = silence;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateBy(long updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
