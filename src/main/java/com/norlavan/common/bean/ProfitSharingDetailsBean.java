/*
 * Holds the detailed view of a profit-sharing record: the same identifying, status and timestamp
 * fields as ProfitSharingBean, plus body content, reward amounts and quantities with their stock
 * counterparts, and the publisher's display name and icon. Every getter and setter reads or
 * assigns one field directly, with no validation and no derived values, so totals and stock values
 * are never reconciled here. It is Serializable with no declared serialVersionUID, so any field
 * change alters the computed identifier.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 *@see 分润详情
 */
public class ProfitSharingDetailsBean implements Serializable {

    /**
     * Body text, kept apart from title and note; null until set.
     */
    private String content;
    private String createTime;
    private int delFlag;
    private long groupId;
    private long id;
    private long memberId;
    private String note;
    private long operator;
    private long orderId;
    private String pic;
    private int publishStatus;
    /**
     * Amounts are doubles, so a value such as 0.1 is held in binary floating point and sums can
     * drift by tiny fractions; round before display or comparison.
     */
    private double rewardActualAmount;
    /**
     * The stock amount is independent: setting rewardActualAmount does not update it, and nothing
     * checks that it stays at or below the total.
     */
    private double rewardActualAmountStock;
    private long rewardId;
    /**
     * Quantity and its stock counterpart are ints defaulting to 0, with no link between them, the
     * same as the amount pair.
     */
    private int rewardQuantity;
    private int rewardQuantityStock;
    private int sourceType;
    private String title;
    /**
     * Both time fields are raw strings with no parsing.
     */
    private String updateTime;
    private int watchCount;
    private String publisherIcon;//发布人的头像
    private String publisherName;//发布人的名字

    public String getContent() {
        return content;
    }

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

    public double getRewardActualAmount() {
        return rewardActualAmount;
    }

    public double getRewardActualAmountStock() {
        return rewardActualAmountStock;
    }

    public long getRewardId() {
        return rewardId;
    }

    public int getRewardQuantity() {
        return rewardQuantity;
    }

    public int getRewardQuantityStock() {
        return rewardQuantityStock;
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

    public void setContent(String content) {
        this.content = content;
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

    public void setRewardActualAmount(double rewardActualAmount) {
        this.rewardActualAmount = rewardActualAmount;
    }

    public void setRewardActualAmountStock(double rewardActualAmountStock) {
        this.rewardActualAmountStock = rewardActualAmountStock;
    }

    public void setRewardId(long rewardId) {
        this.rewardId = rewardId;
    }

    public void setRewardQuantity(int rewardQuantity) {
        this.rewardQuantity = rewardQuantity;
    }

    public void setRewardQuantityStock(int rewardQuantityStock) {
        this.rewardQuantityStock = rewardQuantityStock;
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

    /**
     * These accessors follow the others but behave the same way: direct reads and writes of the
     * publisher fields, which stay null until assigned.
     */
    public String getPublisherIcon() {
        return publisherIcon;
    }

    public void setPublisherIcon(String publisherIcon) {
        this.publisherIcon = publisherIcon;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }
}
