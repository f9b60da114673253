/*
 * Holds one blacklisted member's id, nickname and avatar for a list row; every field is read only
 * through getters.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Member on the current user's blacklist.
 */
public class BlackerListBean implements Serializable {

    private long blackerId;
    private String blackerNickName;
    private String blackerIcon;

    public long getBlackerId() {
        return blackerId;
    }

    public String getBlackerNickName() {
        return blackerNickName;
    }

    public String getBlackerIcon() {
        return blackerIcon;
    }
}
