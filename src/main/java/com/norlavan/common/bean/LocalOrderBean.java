/*
 * Stores one payment record in public fields. The empty constructor leaves every field at its
 * default, and the five-argument constructor sets all five in order. type and category are
 * unchecked ints.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class LocalOrderBean implements Serializable {
    public String id;//记录id
    public double amount;//需要支付的金额
    public String conId;//conversation_id
    public int type;
    public int category;

    public LocalOrderBean() {
    }

    public LocalOrderBean(String id, double amount, String conId, int type, int category) {
        this.id = id;
        this.amount = amount;
        this.conId = conId;
        this.type = type;
        this.category = category;
    }
}
