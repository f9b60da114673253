// The one place that the stand-ins of Amap's location SDK (com.amap.api.location: the device's fix)
// and search SDK (com.amap.api.services: Amap's web service) report, read from the system property
// norlavan.location, "latitude,longitude[,province,city,district[,address]]". Unset, it is the point
// 0,0 with no names.
package com.norlavan.stub.place;

public final class Place {

    public static final String PROPERTY = "norlavan.location";

    public final double latitude;
    public final double longitude;
    public final String province;
    public final String city;
    public final String district;
    /** The address as text: the property's, or else the point itself as "latitude,longitude". */
    public final String address;

    private Place(String setting) {
        String[] f = setting.split(",", 6);
        latitude = Double.parseDouble(f[0].trim());
        longitude = Double.parseDouble(f[1].trim());
        province = f.length > 2 ? f[2] : "";
        city = f.length > 3 ? f[3] : "";
        district = f.length > 4 ? f[4] : "";
        address = f.length > 5 ? f[5] : latitude + "," + longitude;
    }

    /** The place as the property names it now. */
    public static Place here() {
        return new Place(System.getProperty(PROPERTY, "0,0"));
    }
}
