/*
 * Holds one organization's details: its id, name, organization name, note, icon, creator id,
 * authentication value, conversation id, two follower counts and a followed value. Each field has
 * one plain getter and setter with no checks or defaults, so unset strings read null and unset
 * numbers 0.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class OrganizationInfoBean implements Serializable {
    private String name;
    private long id;
    private String note;
    private String icon;
    private String orgName;
    private long createBy;
    /**
     * authenticated and followed are ints stored exactly as given; this class gives no meaning to
     * particular values.
     */
    private int authenticated;
    /**
     * conversationId is held as a plain string with no link to id; the two are set independently.
     */
    private String conversationId;
    /**
     * fansCount and groupFansCount are kept separately; neither setter updates the other, and
     * negative values are not rejected.
     */
    private int fansCount;
    private int groupFansCount;
    private int followed;

    public int getAuthenticated() {
        return authenticated;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getCreateBy() {
        return createBy;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowed() {
        return followed;
    }

    public int getGroupFansCount() {
        return groupFansCount;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setAuthenticated(int authenticated) {
        this.authenticated = authenticated;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setCreateBy(long createBy) {
        this.createBy = createBy;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public void setGroupFansCount(int groupFansCount) {
        this.groupFansCount = groupFansCount;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
