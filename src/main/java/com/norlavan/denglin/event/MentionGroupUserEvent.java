/*
 * Pairs a group user with the nickname to use for the mention; the constructor takes the user
 * first.
 */
package com.norlavan.denglin.event;

import com.norlavan.common.bean.GroupUserBean;

public class MentionGroupUserEvent {
    public String nickname;
    public GroupUserBean user;

    public MentionGroupUserEvent(GroupUserBean user, String nickname) {
        this.nickname = nickname;
        this.user = user;
    }
}
