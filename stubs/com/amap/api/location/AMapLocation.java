// Stand-in for Amap's location SDK (com.amap.api:location, the device's position): a fix as
// AMapLocationClient reports it, the point and names of com.norlavan.stub.place.Place.
package com.amap.api.location;

import com.norlavan.stub.place.Place;

public class AMapLocation {

    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String address;

    AMapLocation(Place place) {
        latitude = place.latitude;
        longitude = place.longitude;
        province = place.province;
        city = place.city;
        district = place.district;
        address = place.address;
    }

    /** 0: a fix. */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    /** No codes, street, point of interest, description or building are known here. */
    public String getAdCode() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getStreetNum() {
        return "";
    }

    public String getPoiName() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public String getBuildingId() {
        return "";
    }
}
