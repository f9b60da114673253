/*
 * Pairs a groupId with its count through plain accessors. Both default to 0, and count is stored
 * as given, so negative values are not rejected.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class GroupUnreadBean  implements Serializable {
    private int count;//未读数
    private long groupId;//	群组id

    public int getCount() {
        return count;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
