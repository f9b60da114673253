// Stand-in for Amap's location SDK (com.amap.api:location, the device's position): see AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
