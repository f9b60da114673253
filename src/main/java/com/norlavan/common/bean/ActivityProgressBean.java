package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Progress of the invite activity for the current user: counts reached, the reward status
 * (0 not reached, 1 claimable, 2 address to choose again, 3 shipped, above 3 done) and the
 * address and tracking of the shipped reward.
 */
public class ActivityProgressBean implements Serializable {

    private int status;
    private int activityCount;//目标人数
    private int inviteCount;//已邀请人数
    private int friendCount;//已加好友人数, -1 when not counted
    private int groupMemberCount;//已加入群聊人数, -1 when not counted
    private long groupId;//bound group, 0 or less when none
    private String name;//收货人
    private String phone;
    private String region;
    private String detail;
    private String trackingCompany;
    private String trackingNumber;

    public int getStatus() {
        return status;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public int getGroupMemberCount() {
        return groupMemberCount;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegion() {
        return region;
    }

    public String getDetail() {
        return detail;
    }

    public String getTrackingCompany() {
        return trackingCompany;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }
}
