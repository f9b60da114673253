/*
 * Holds one reward record as plain mutable state: a member id and an order id, a creation time
 * kept as text, and quantity and amount figures, each with a stock counterpart. Every getter
 * returns its field unchanged and every setter overwrites it with no checks, so nothing is derived
 * or kept consistent inside the object.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class BountyBean implements Serializable {

    /**
     * Stored as the raw string; no method here parses or formats it, so its layout is whatever the
     * setter last received.
     */
    private String createTime;
    private long id;
    private long memberId;
    private long orderId;
    /**
     * No setter recomputes this from quantity and unit amount: with rewardQuantity 3 and
     * rewardUnitAmount 2.0 it still holds whatever was last set, 0.0 by default.
     */
    private double rewardActualAmount;
    private double rewardActualAmountStock;
    private int rewardQuantity;
    private int rewardQuantityStock;
    private double rewardUnitAmount;

    public String getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public long getMemberId() {
        return memberId;
    }

    public long getOrderId() {
        return orderId;
    }

    public double getRewardActualAmount() {
        return rewardActualAmount;
    }

    public double getRewardActualAmountStock() {
        return rewardActualAmountStock;
    }

    public int getRewardQuantity() {
        return rewardQuantity;
    }

    public int getRewardQuantityStock() {
        return rewardQuantityStock;
    }

    public double getRewardUnitAmount() {
        return rewardUnitAmount;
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

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setRewardActualAmount(double rewardActualAmount) {
        this.rewardActualAmount = rewardActualAmount;
    }

    public void setRewardActualAmountStock(double rewardActualAmountStock) {
        this.rewardActualAmountStock = rewardActualAmountStock;
    }

    public void setRewardQuantity(int rewardQuantity) {
        this.rewardQuantity = rewardQuantity;
    }

    public void setRewardQuantityStock(int rewardQuantityStock) {
        this.rewardQuantityStock = rewardQuantityStock;
    }

    public void setRewardUnitAmount(double rewardUnitAmount) {
        this.rewardUnitAmount = rewardUnitAmount;
    }
}
