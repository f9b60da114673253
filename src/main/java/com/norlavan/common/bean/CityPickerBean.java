package com.norlavan.common.bean;

import java.io.Serializable;

public class CityPickerBean implements Serializable {

    public DataBean data;

    /**
     * DataBean is empty and Serializable, so a CityPickerBean whose data is
     * non-null can be serialized.
     */
    public static class DataBean implements Serializable {
    }
}
