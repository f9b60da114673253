/*
 * Describes one friend entry in a selectable list, with display data plus two flags. Setting one
 * flag never changes the other, so the caller keeps them consistent.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class MultipleUserBean implements Serializable {
    /**
     * Starts true while isSelect starts false, so a new entry can be clicked but is not selected
     * until setSelect(true) is called.
     */
    private boolean isClickable = true;
    private boolean isSelect;
    private String nameIndex;
    private String icon;
    private String nickname;
    private long friendId;

    public long getFriendId() {
        return friendId;
    }

    public String getIcon() {
        return icon;
    }

    public String getNameIndex() {
        return nameIndex;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNameIndex(String nameIndex) {
        this.nameIndex = nameIndex;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
