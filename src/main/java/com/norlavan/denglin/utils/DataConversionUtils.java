/*
 * Builds an AMap PoiItem from either a device location fix or a reverse-geocoding result, so both
 * can feed the same POI-based code. Each method picks a title through a chain of fallbacks ending
 * in a fixed placeholder, and uses the full address as the snippet. Both then copy the
 * administrative codes and names across. A null argument yields null. Any exception thrown while
 * the fields are read also yields null, after its stack trace is printed.
 */
package com.norlavan.denglin.utils;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;

/*
 * 数据转换工具类
 * */
public class DataConversionUtils {

    public static PoiItem locationToPoiItem(AMapLocation aMapLocation) {
        PoiItem poiItem = null;
        if (aMapLocation != null) {
            try {
                // Title order is description, then POI name, then street, then the placeholder.
                // The later steps are tried only when the description is empty.
                String title = aMapLocation.getDescription();
                String snippet = aMapLocation.getAddress();
                if (TextUtils.isEmpty(title)) {
                    title = aMapLocation.getPoiName();
                    if (TextUtils.isEmpty(title)) {
                        title = aMapLocation.getStreet();
                    }
                    if (TextUtils.isEmpty(title)) {
                        title = "[位置]";
                    }
                }

                // The building id becomes the POI id, and the fix's latitude and longitude become
                // its point.
                poiItem = new PoiItem(aMapLocation.getBuildingId(), new LatLonPoint(aMapLocation.getLatitude(),
                        aMapLocation.getLongitude()), title, snippet);
                //adName  区名字
                poiItem.setAdCode(aMapLocation.getAdCode());
                poiItem.setAdName(aMapLocation.getDistrict());

                // The street name fills the business-area field.
                poiItem.setBusinessArea(aMapLocation.getStreet());
                poiItem.setCityCode(aMapLocation.getCityCode());
                poiItem.setCityName(aMapLocation.getCity());
                poiItem.setProvinceName(aMapLocation.getProvince());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return poiItem;
    }

    public static PoiItem regeocodeToPoiItem(RegeocodeResult regeocodeResult) {
        PoiItem poiItem = null;
        if (regeocodeResult != null) {
            try {
                         //场所名称
                String  title = regeocodeResult.getRegeocodeAddress().getBuilding();
                //场所地址
                String snippet = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                // Title order is building, then neighborhood, then township, then the placeholder.
                if (TextUtils.isEmpty(title)) {
                    title = regeocodeResult.getRegeocodeAddress().getNeighborhood();
                }
                if (TextUtils.isEmpty(title)) {
                    title = regeocodeResult.getRegeocodeAddress().getTownship();
                }
                if (TextUtils.isEmpty(title)) {
                    title = "[位置]";
                }
                // The id is the raw building name even when the title fell back, so it can be
                // empty. The point comes from the query, not from the returned address.
                poiItem = new PoiItem(regeocodeResult.getRegeocodeAddress().getBuilding(), regeocodeResult.getRegeocodeQuery().getPoint(),
                        title, snippet);
                poiItem.setAdCode(regeocodeResult.getRegeocodeAddress().getAdCode());
                poiItem.setAdName(regeocodeResult.getRegeocodeAddress().getDistrict());
                // The first business area is used when there is one; otherwise none is set.
                if (regeocodeResult.getRegeocodeAddress().getBusinessAreas() != null
                        && !regeocodeResult.getRegeocodeAddress().getBusinessAreas().isEmpty()) {
                    poiItem.setBusinessArea(regeocodeResult.getRegeocodeAddress().getBusinessAreas().get(0).getName());
                }
                poiItem.setCityCode(regeocodeResult.getRegeocodeAddress().getCityCode());
                poiItem.setCityName(regeocodeResult.getRegeocodeAddress().getCity());
                poiItem.setProvinceName(regeocodeResult.getRegeocodeAddress().getProvince());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return poiItem;
    }
}
