/*
 * Holds one organization in a selectable list: id, names, note, icon, creator and updater ids with
 * times, master id, type, authentication value and a selection flag. Fields are declared between
 * the methods rather than at the top, but all are plain instance fields. Two constructors exist:
 * an empty one and one that fills only id and name.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class OrganizationsBean implements Serializable {
    private String name;
    private long id;
    /**
     * Selection starts false; isSelsct and setSelsct are the only way to read and change it.
     */
    private boolean isSelsct = false;
    private int authenticated;

    public int getAuthenticated() {
        return authenticated;
    }

    private long createBy;
    private String createTime;
    private String icon;
    private String note;
    private String orgName;
    private long master;

    public long getMaster() {
        return master;
    }

    public void setMaster(long master) {
        this.master = master;
    }

    public void setAuthenticated(int authenticated) {
        this.authenticated = authenticated;
    }

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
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

    public boolean isSelsct() {
        return isSelsct;
    }

    public void setCreateBy(long createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public void setSelsct(boolean selsct) {
        isSelsct = selsct;
    }

    private long updateBy;
    private String updateTime;

    public long getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateBy(long updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Written out because the two-argument constructor would otherwise remove Java's implicit
     * no-argument one.
     */
    public OrganizationsBean(){}

    /**
     * Fills only id and name; every other field stays at its default, so, for example, getType
     * returns 0 and getIcon returns null.
     */
    public OrganizationsBean(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
