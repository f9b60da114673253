// Stand-in for Amap's search SDK (com.amap.api:search, a client of Amap's web service): one page of
// places that PoiSearch answers.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public final class PoiResult {

    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    public final PoiSearch.Query getQuery() {
        return query;
    }

    /** Every answer is one page. */
    public final int getPageCount() {
        return 1;
    }

    public final ArrayList<PoiItem> getPois() {
        return pois;
    }
}
