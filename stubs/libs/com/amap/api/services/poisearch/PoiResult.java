/*
 * Stand-in for com.amap.api.services.poisearch.PoiResult (AMap search SDK, which needs AMap's
 * servers and cannot work here): one page of the stand-in PoiSearch's results.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;

    PoiResult(PoiSearch.Query query, List<PoiItem> pois) {
        this.query = query;
        this.pois = new ArrayList<>(pois);
    }

    public PoiSearch.Query getQuery() { return query; }
    /** The places of this page. */
    public ArrayList<PoiItem> getPois() { return pois; }
}
