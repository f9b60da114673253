/*
 * Holds one profit-sharing record as plain mutable state: sixteen private fields, each with a
 * getter and setter that read or assign it directly, with no checks or conversion. It implements
 * Serializable without declaring a serialVersionUID, so the runtime derives the identifier from
 * the class structure, and adding, removing or retyping a field changes it.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 *@see 分润 bean
 */
public class ProfitSharingBean implements Serializable {

    /**
     * Both timestamps are kept as raw strings; nothing here parses or validates their format, so
     * any ordering or comparison must happen in calling code.
     */
    private String createTime;
    /**
     * Status-style values are plain ints that default to 0 on a new instance, so 0 cannot be told
     * apart from a value that was never set.
     */
    private int delFlag;
    /**
     * Identifiers are longs defaulting to 0; a fresh instance reports 0 for every id until a
     * setter runs.
     */
    private long groupId;
    private long id;
    private long memberId;
    private String note;
    private long operator;
    private long orderId;
    private String pic;
    private int publishStatus;
    private long rewardId;
    private int rewardStatus;
    private int sourceType;
    private String title;
    private String updateTime;
    /**
     * No lower bound is enforced; setWatchCount stores negatives as given.
     */
    private int watchCount;

    public String getCreateTime() {
        return createTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getId() {
        return id;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getNote() {
        return note;
    }

    public long getOperator() {
        return operator;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getPic() {
        return pic;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public long getRewardId() {
        return rewardId;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOperator(long operator) {
        this.operator = operator;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setRewardId(long rewardId) {
        this.rewardId = rewardId;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }
}
