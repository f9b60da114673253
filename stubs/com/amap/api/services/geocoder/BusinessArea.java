// Stand-in for Amap's search SDK (com.amap.api:search, a client of Amap's web service): a business
// area of an address; the stand-in knows none.
package com.amap.api.services.geocoder;

public class BusinessArea {

    private BusinessArea() {
    }

    public String getName() {
        return "";
    }
}
