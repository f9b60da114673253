package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Followed organization or member: followed is 1 when the current user follows it.
 */
public class PlaceBean implements Serializable {

    private long id;
    private String name;
    private String icon;
    private long createBy;
    private int followed;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public long getCreateBy() {
        return createBy;
    }

    public int getFollowed() {
        return followed;
    }
}
