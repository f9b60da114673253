package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Video home page of a member: counts and the organization it belongs to.
 */
public class VideoHomeBean implements Serializable {

    private int fansCount;
    private int videoCount;
    private String orgName;

    public int getFansCount() {
        return fansCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public String getOrgName() {
        return orgName;
    }
}
