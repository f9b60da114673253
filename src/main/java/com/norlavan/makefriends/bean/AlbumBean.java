/*
 * Serializable holder for one photo record: its id, the owner's member id, the photo URL and a
 * creation time kept as raw text, plus a selection flag.
 */
package com.norlavan.makefriends.bean;

import java.io.Serializable;

public class AlbumBean implements Serializable {

    private String createTime;
    private long id;
    private long memberId;
    private String photoUrl;
    /**
     * Defaults to false and changes only through setSelect.
     */
    private boolean isSelect;

    public String getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
