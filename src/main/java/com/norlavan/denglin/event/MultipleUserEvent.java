/*
 * Carries a list of users by reference, so later edits to the list show through the event.
 */
package com.norlavan.denglin.event;

import com.norlavan.common.bean.MultipleUserBean;

import java.util.List;

public class MultipleUserEvent {
    public List<MultipleUserBean> users;

    public MultipleUserEvent(List<MultipleUserBean> users) {
        this.users = users;
    }
}
