/*
 * Holds a single price as a double, read and written directly with no rounding; it is 0.0 until
 * set.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 *@see :查看电话
 */
public class ViewInfoPhoneBean implements Serializable {
    private double viewPhonePrice;


    public double getViewPhonePrice() {
        return viewPhonePrice;
    }

    public void setViewPhonePrice(double viewPhonePrice) {
        this.viewPhonePrice = viewPhonePrice;
    }
}
