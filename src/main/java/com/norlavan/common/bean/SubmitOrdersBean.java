/*
 * Describes one selectable payment option: a price, a day count and whether it is currently
 * selected. The boolean field is named isChecked, but its accessors are isChecked and setChecked,
 * so property-based tools see the property as checked.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 *@see 支付方式bean
 */
public class SubmitOrdersBean implements Serializable {
    private boolean isChecked;
    private double price;
    private int day;

    public boolean isChecked() {
        return isChecked;
    }

    public int getDay() {
        return day;
    }

    public double getPrice() {
        return price;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public SubmitOrdersBean(double price, int day,boolean isChecked) {
        this.price = price;
        this.day = day;
        this.isChecked=isChecked;
    }

    public SubmitOrdersBean() {
    }
}
