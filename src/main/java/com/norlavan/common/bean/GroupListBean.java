/*
 * Describes one list entry that combines group and organization data with a selection flag,
 * isSelsct. The empty constructor leaves every field at its default, and the two-argument
 * constructor sets only orgId and name. Instances are Serializable, so isSelsct is written out
 * along with the other fields.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class GroupListBean implements Serializable {
    private String denglinId;
    private int followedOrgCount;
    private long groupId;
    private int groupIdMasterEntered;
    private String icon;
    private long id;
    private long master;
    private String name;
    private String note;
    private long orgId;
    private int type;
    /**
     * Set to false explicitly, which is also the default. It changes only through setSelsct and is
     * read through isSelsct.
     */
    private boolean isSelsct = false;

    /**
     * Leaves all fields at their defaults: Strings null, numbers 0 and isSelsct false.
     */
    public GroupListBean() {

    }

    /**
     * Example: new GroupListBean(5, "A") gives orgId 5 and name "A", while groupId, id and master
     * stay 0 and denglinId, icon and note stay null.
     */
    public GroupListBean(long orgId, String name) {
        this.orgId = orgId;
        this.name = name;
    }

    public String getDenglinId() {
        return denglinId;
    }

    public int getFollowedOrgCount() {
        return followedOrgCount;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getGroupIdMasterEntered() {
        return groupIdMasterEntered;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public long getMaster() {
        return master;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public long getOrgId() {
        return orgId;
    }

    public int getType() {
        return type;
    }

    public boolean isSelsct() {
        return isSelsct;
    }

    public void setDenglinId(String denglinId) {
        this.denglinId = denglinId;
    }

    public void setFollowedOrgCount(int followedOrgCount) {
        this.followedOrgCount = followedOrgCount;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupIdMasterEntered(int groupIdMasterEntered) {
        this.groupIdMasterEntered = groupIdMasterEntered;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMaster(long master) {
        this.master = master;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    /**
     * Assigns the field directly. There is no single-selection rule across entries here, so
     * several entries can be true at once.
     */
    public void setSelsct(boolean selsct) {
        isSelsct = selsct;
    }

    public void setType(int type) {
        this.type = type;
    }
}
