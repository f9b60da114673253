package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Answer to creating a group.
 */
public class CreateGroupBean implements Serializable {

    private long groupId;

    public long getGroupId() {
        return groupId;
    }
}
