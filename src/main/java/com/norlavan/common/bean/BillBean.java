package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Wallet bill entry. type 1 is income, otherwise spending; payType 1 and 2 name the payment
 * channel; detailType names the kind of trade; orderId is above 0 when an order is attached.
 */
public class BillBean implements Serializable {

    private long id;
    private int type;
    private int detailType;
    private int payType;
    private double amount;
    private String tradeDesc;
    private String tradeTime;
    private long orderId;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getDetailType() {
        return detailType;
    }

    public int getPayType() {
        return payType;
    }

    public double getAmount() {
        return amount;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public long getOrderId() {
        return orderId;
    }
}
