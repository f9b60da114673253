/*
 * Holds a numeric id, a string denglinId, a nickname, an icon and an integer friend value, all
 * moved through plain getters and setters.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class DoingsBean implements Serializable {

    private String denglinId;
    /**
     * An int rather than a boolean, so any integer the setter receives is kept as it is.
     */
    private int friend;
    private String icon;
    private long id;
    private String nickname;

    public String getDenglinId() {
        return denglinId;
    }

    public int getFriend() {
        return friend;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setDenglinId(String denglinId) {
        this.denglinId = denglinId;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
