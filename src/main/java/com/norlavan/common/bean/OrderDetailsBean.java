/*
 * Holds one order: its id and serial string, member id, total and pay amounts, pay type, category,
 * status, two time strings and its list of OrderDataBean lines. All values are stored as given;
 * nothing derives payAmount from totalAmount or the totals from the lines.
 */
package com.norlavan.common.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailsBean implements Serializable {
    /**
     * orderItemList, payType and category are public as well as having accessors, so code can
     * change them directly without going through the setters.
     */
    public List<OrderDataBean> orderItemList;
    private long id;
    private String orderSn;
    private long memberId;
    private double totalAmount;
    private double payAmount;
    public int payType;
    public int category;
    private String createTime;
    private int status;
    private String payTime;

    public int getCategory() {
        return category;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public long getMemberId() {
        return memberId;
    }

    /**
     * Returns the list object held in the field itself, so adding or removing items through it
     * changes this bean; it is null until set.
     */
    public List<OrderDataBean> getOrderItemList() {
        return orderItemList;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getPayType() {
        return payType;
    }

    public int getStatus() {
        return status;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setCategory(int category) {
        this.category = category;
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

    public void setOrderItemList(List<OrderDataBean> orderItemList) {
        this.orderItemList = orderItemList;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
