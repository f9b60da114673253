package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Last known location of the device, as the map SDK reports it; cityCode is the area code.
 */
public class LocationBean implements Serializable {
    public double longitude;//经度
    public double latitude;//纬度
    public String province;
    public String city;
    public String district;
    public String cityCode;
    public String address;

    public LocationBean(double longitude, double latitude, String province, String city,
                        String district, String cityCode, String address) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.cityCode = cityCode;
        this.address = address;
    }
}
