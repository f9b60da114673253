/*
 * Holds one shipping address as plain data, for example in a list row. Only defaultOption can be
 * changed after the object exists, through its setter; every other field has only a getter.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Shipping address. defaultOption is 1 for the default address, 0 otherwise; region holds
 * province, city and county separated by spaces.
 */
public class AddressListBean implements Serializable {

    private long id;
    private String name;
    private String phone;
    private String region;
    private String detail;
    private int defaultOption;
    private String createTime;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegion() {
        return region;
    }

    public String getDetail() {
        return detail;
    }

    public int getDefaultOption() {
        return defaultOption;
    }

    /**
     * Changes only this object and sends nothing anywhere. For example, a list can set 1 on the
     * chosen address and 0 on each of the others.
     */
    public void setDefaultOption(int defaultOption) {
        this.defaultOption = defaultOption;
    }

    public String getCreateTime() {
        return createTime;
    }
}
