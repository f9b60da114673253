/*
 * Holds one group member entry together with two boolean state flags, isSelect and isClick. Three
 * constructors set different subsets of fields: none, memberId with nickname, or type alone, and
 * every other field keeps its default. toString prints all fields in declaration order, so its
 * output changes whenever a field is added.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class GroupUserBean implements Serializable {
    /**
     * type stays 0 for the first two constructors; only GroupUserBean(int) or setType changes it.
     */
    private int type = 0;
    private long id;
    private String username;
    private String phone;
    private String nickname;
    private String icon;
    private long memberId;
    private String groupNote;
    private int mute;
    private int managerFlag;
    private int masterFlag;
    /**
     * isSelect and isClick default to false, so a newly built member is neither selected nor
     * clickable until the flags are set.
     */
    private boolean isSelect;
    private boolean isClick;//判断是否可点击
    private String friendNote;


    public GroupUserBean() {
    }

    /**
     * Example: new GroupUserBean(42L, "x") sets memberId to 42 and nickname to "x" while id stays
     * 0, so memberId and id are not interchangeable here.
     */
    public GroupUserBean(long memberId, String nickname) {
        this.memberId = memberId;
        this.nickname = nickname;
    }

    public String getFriendNote() {
        return friendNote;
    }

    public String getGroupNote() {
        return groupNote;
    }

    public String getIcon() {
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

    public int getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public boolean isClick() {
        return isClick;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public void setFriendNote(String friendNote) {
        this.friendNote = friendNote;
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

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // String values are wrapped in single quotes, so a null field shows as 'null' and an empty
        // one as ''. Numbers and booleans appear without quotes.
        return "GroupUserBean{" +
                "type=" + type +
                ", id=" + id +
                ", username='" + username + '\'' +
                ", phone='" + phone + '\'' +
                ", nickname='" + nickname + '\'' +
                ", icon='" + icon + '\'' +
                ", memberId=" + memberId +
                ", groupNote='" + groupNote + '\'' +
                ", mute=" + mute +
                ", managerFlag=" + managerFlag +
                ", masterFlag=" + masterFlag +
                ", isSelect=" + isSelect +
                ", isClick=" + isClick +
                ", friendNote='" + friendNote + '\'' +
                '}';
    }

    /**
     * Sets only type, leaving memberId, id and all Strings unset. It sits after toString but is an
     * ordinary constructor like the other two.
     */
    public GroupUserBean(int type) {
        this.type = type;
    }
}
