/*
 * Two public fields, an order id string and a pay amount, without accessors.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class OrderResponseBean implements Serializable {

    public String orderId;
    public double payAmount;
}
