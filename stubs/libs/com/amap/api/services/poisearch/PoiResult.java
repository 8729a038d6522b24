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
    private final PoiSearch.SearchBound bound;
    private final ArrayList<PoiItem> pois;
    private final int pageCount;
    private final int totalCount;

    PoiResult(PoiSearch.Query query, PoiSearch.SearchBound bound, List<PoiItem> pois, int pageCount, int totalCount) {
        this.query = query;
        this.bound = bound;
        this.pois = new ArrayList<>(pois);
        this.pageCount = pageCount;
        this.totalCount = totalCount;
    }

    public PoiSearch.Query getQuery() { return query; }
    public PoiSearch.SearchBound getBound() { return bound; }
    /** The places of this page. */
    public ArrayList<PoiItem> getPois() { return pois; }
    public int getPageCount() { return pageCount; }
    /** All matches over every page (not an AMap member; for tests and logs). */
    public int getTotalCount() { return totalCount; }
}
