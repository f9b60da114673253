// Stand-in for Amap's search SDK (com.amap.api:search, a client of Amap's web service): the address of
// a point as the reverse geocode answers it, the names and address of com.norlavan.stub.place.Place;
// no codes, building, neighbourhood, township, business areas or nearby places are known here.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;
import com.norlavan.stub.place.Place;

import java.util.ArrayList;
import java.util.List;

public final class RegeocodeAddress {

    private final Place place;

    RegeocodeAddress(Place place) {
        this.place = place;
    }

    public final String getFormatAddress() {
        return place.address;
    }

    public final String getProvince() {
        return place.province;
    }

    public final String getCity() {
        return place.city;
    }

    public final String getDistrict() {
        return place.district;
    }

    public final String getCityCode() {
        return "";
    }

    public final String getAdCode() {
        return "";
    }

    public final String getTownship() {
        return "";
    }

    public final String getNeighborhood() {
        return "";
    }

    public final String getBuilding() {
        return "";
    }

    public final List<PoiItem> getPois() {
        return new ArrayList<>();
    }

    public final List<BusinessArea> getBusinessAreas() {
        return new ArrayList<>();
    }
}
