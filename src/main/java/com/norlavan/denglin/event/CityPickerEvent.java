/*
 * Pairs a picked CityBean with an int index, both held as public mutable fields.
 */
package com.norlavan.denglin.event;

import com.norlavan.common.bean.CityBean;

public class CityPickerEvent {
    public int index;
    public CityBean city;

    public CityPickerEvent(int index, CityBean city) {
        this.index = index;
        this.city = city;
    }
}
