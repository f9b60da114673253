package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Follower of the current user: followed is 1 when the user follows them back.
 */
public class FansBean implements Serializable {

    private long memberId;
    private String nickname;
    private String icon;
    private int followed;

    public long getMemberId() {
        return memberId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }
}
