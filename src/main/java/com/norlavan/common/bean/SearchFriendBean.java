/*
 * Mutable holder of a member's id, nickname, phone, city and icon. Every field has a getter and a
 * setter, so an instance can be built field by field. Being Serializable, it can also be put into
 * an Intent extra.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Member found by a search or passed to the add-friend screen.
 */
public class SearchFriendBean implements Serializable {

    /**
     * Stays 0 until setId is called.
     */
    private long id;
    private String nickname;
    private String phone;
    private String city;
    private String icon;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
