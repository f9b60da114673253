/*
 * Serializable list item for one membership option (price, average price, duration with its unit,
 * and a selection flag). It implements MultiItemEntity, so a multi-type adapter from that library
 * reads getItemType to pick a layout, and the type field feeds both getType and getItemType.
 */
package com.norlavan.makefriends.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class OpenMemberBean implements Serializable, MultiItemEntity {

    private int type;
    private double price;
    /**
     * Stored as given, never computed: price 30 with duration 3 does not set it to 10, so the
     * caller supplies it.
     */
    private double averagePrice;
    private int duration;
    private String unit;
    private boolean isSelect;

    /**
     * Leaves the numbers at 0, unit null and isSelect false until setters run.
     */
    public OpenMemberBean() {
    }

    public double getAveragePrice() {
        return averagePrice;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAveragePrice(double averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Leaves isSelect false; the six-argument form sets it directly.
     */
    public OpenMemberBean(int type, double price, double averagePrice, int duration, String unit) {
        this.type = type;
        this.price = price;
        this.averagePrice = averagePrice;
        this.duration = duration;
        this.unit = unit;
    }

    public OpenMemberBean(int type, double price, double averagePrice, int duration, String unit, boolean isSelect) {
        this.type = type;
        this.price = price;
        this.averagePrice = averagePrice;
        this.duration = duration;
        this.unit = unit;
        this.isSelect = isSelect;
    }
}
