/*
 * Serializable record of a map position: longitude and latitude as doubles, an address, its
 * details and a thumbnail image path, all set together by the constructor.
 */
package com.norlavan.common.event;

import java.io.Serializable;

public class LocationEvent implements Serializable {
    public double longitude;//位置经度
    public double latitude;//纬度
    public String address;
    public String addressDetails;
    public String thumbnail;//图片路径

    public LocationEvent(double longitude, double latitude, String address, String addressDetails, String thumbnail) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
        this.addressDetails = addressDetails;
        this.thumbnail = thumbnail;
    }

    @Override
    public String toString() {
        // A null string field prints as 'null' inside its quotes, so it can't be told apart from
        // the literal text null.
        return "LocationEvent{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                ", address='" + address + '\'' +
                ", addressDetails='" + addressDetails + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                '}';
    }
}
