// Stand-in for Amap's search SDK (com.amap.api:search: the place search of Amap's web service, which
// cannot be had here). A search answers on the main thread with one place: at the centre of the bound,
// or without a bound at com.norlavan.stub.place.Place (the setting norlavan.location), titled with the
// keyword, or without one with the place's address, and named with Place's province, city and
// district; a page after the first is empty.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.norlavan.stub.place.Place;

import java.util.ArrayList;

public class PoiSearch {

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        Place place = Place.here();
        ArrayList<PoiItem> pois = new ArrayList<>();
        if (query.pageNum == 0) {
            LatLonPoint point = bound != null ? bound.center : new LatLonPoint(place.latitude, place.longitude);
            String title = TextUtils.isEmpty(query.keyword) ? place.address : query.keyword;
            PoiItem item = new PoiItem("", point, title, place.address);
            item.setProvinceName(place.province);
            item.setCityName(place.city);
            item.setAdName(place.district);
            pois.add(item);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(new PoiResult(query, pois), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int resultCode);

        void onPoiItemSearched(PoiItem item, int resultCode);
    }

    public static class Query {

        private final String keyword;
        private int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;

        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
        }
    }
}
