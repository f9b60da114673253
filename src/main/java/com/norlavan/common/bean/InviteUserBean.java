/*
 * Holds one invitable user as mutable fields, each with a plain getter and setter. No accessor
 * converts or defaults its value, so unset Strings read null and numbers read 0.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class InviteUserBean implements Serializable {
    private String denglinId;
    /**
     * friend is a long here, while GroupUserDetailsBean keeps friend as an int, so copying a value
     * from this class into that one needs a narrowing cast.
     */
    private long friend;
    private String icon;
    /**
     * id defaults to 0 and is the only numeric identifier in the class.
     */
    private long id;
    private String nickname;
    private String personalizedSignature;
    private String phone;

    public String getDenglinId() {
        return denglinId;
    }

    public long getFriend() {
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

    public String getPersonalizedSignature() {
        return personalizedSignature;
    }

    public String getPhone() {
        return phone;
    }

    public void setDenglinId(String denglinId) {
        this.denglinId = denglinId;
    }

    public void setFriend(long friend) {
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

    public void setPersonalizedSignature(String personalizedSignature) {
        this.personalizedSignature = personalizedSignature;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
