package com.norlavan.common.bean;

import java.io.Serializable;

public class CityPickerBean implements Serializable {

    public DataBean data;

    /**
     * DataBean is empty and not Serializable, so serializing a CityPickerBean whose data is
     * non-null throws NotSerializableException.
     */
    public static class DataBean {
    }
}
