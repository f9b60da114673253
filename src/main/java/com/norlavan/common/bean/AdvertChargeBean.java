package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Charge setting for advert posts in a group: publishStatus 1 means charging is on.
 */
public class AdvertChargeBean implements Serializable {

    private int publishStatus;
    private String price;
    private String unit;

    public int getPublishStatus() {
        return publishStatus;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }
}
