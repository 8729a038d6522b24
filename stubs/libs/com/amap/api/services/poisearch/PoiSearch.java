/*
 * Stand-in for com.amap.api.services.poisearch.PoiSearch (AMap search SDK). The real search asks
 * AMap's servers, which cannot be reached here. This one searches the stand-in's local place list
 * (services/places.json, see core.LocalPlaces): a place matches when every word of the keyword
 * occurs in its name, address, type or district, its type contains the query's category (if any),
 * it lies in the query's city when setCityLimit(true), and within the search bound's radius when a
 * bound is set. Results are sorted by distance from the bound's centre (or from the configured
 * device position when there is no bound) and paged by the query's page size and number (pages
 * 0 and 1 both mean the first page). searchPOIAsyn answers (posted) on the main Looper with code 1000 on
 * success, 1901 for an empty query, 1900 when the place list cannot be read.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_UNKNOWN_ERROR = 1900;
    public static final int CODE_INVALID_PARAMETER = 1901;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private boolean cityLimit;

        public Query(String query, String ctgr) {
            this(query, ctgr, null);
        }

        public Query(String query, String ctgr, String city) {
            this.queryString = query;
            this.category = ctgr;
            this.city = city;
        }

        public String getQueryString() { return queryString; }
        public String getCategory() { return category; }
        public String getCity() { return city; }
        public int getPageSize() { return pageSize; }
        public void setPageSize(int size) { this.pageSize = size <= 0 ? 20 : Math.min(size, 50); }
        public int getPageNum() { return pageNum; }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
        public boolean getCityLimit() { return cityLimit; }
        public void setCityLimit(boolean isLimit) { this.cityLimit = isLimit; }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this(center, radiusInMeters, true);
        }

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() { return center; }
        public int getRange() { return radiusInMeters; }
        public boolean isDistanceSort() { return distanceSort; }
    }

    private final Context context;
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }
    public void setQuery(Query query) { this.query = query; }
    public Query getQuery() { return query; }
    public void setBound(SearchBound bound) { this.bound = bound; }
    public SearchBound getBound() { return bound; }

    /**
     * Runs the search and answers later on the main Looper. The local list is tiny, so the search
     * itself runs at once; only the answer is posted, which keeps it asynchronous as the real API.
     */
    public void searchPOIAsyn() {
        final int[] code = new int[1];
        final PoiResult result = search(query, bound, code);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiSearched(result, code[0]);
            }
        });
    }

    /** The synchronous search; returns null when the query is invalid or there is no place list. */
    public PoiResult searchPOI() {
        int[] code = new int[1];
        return search(query, bound, code);
    }

    /** Looks one place up by its id and answers on the main Looper (code 1000, or 1901 when unknown). */
    public void searchPOIIdAsyn(final String poiId) {
        final double[] dev = LocalPlaces.devicePosition();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PoiItem found = null;
                for (LocalPlaces.Place p : LocalPlaces.all()) {
                    if (p.id != null && p.id.equals(poiId)) {
                        found = p.toPoiItem(dev[0], dev[1], true);
                        break;
                    }
                }
                if (listener != null) listener.onPoiItemSearched(found, found != null ? CODE_SUCCESS : CODE_INVALID_PARAMETER);
            }
        });
    }

    static PoiResult search(Query q, SearchBound b, int[] code) {
        if (q == null || (isEmpty(q.getQueryString()) && isEmpty(q.getCategory()) && b == null)) {
            code[0] = CODE_INVALID_PARAMETER;
            return null;
        }
        if (!LocalPlaces.available()) {
            code[0] = CODE_UNKNOWN_ERROR;
            return null;
        }
        final double cLat, cLng;
        if (b != null && b.getCenter() != null) {
            cLat = b.getCenter().getLatitude();
            cLng = b.getCenter().getLongitude();
        } else {
            double[] dev = LocalPlaces.devicePosition();
            cLat = dev[0];
            cLng = dev[1];
        }
        List<LocalPlaces.Place> hits = new ArrayList<>();
        for (LocalPlaces.Place p : LocalPlaces.all()) {
            if (!LocalPlaces.matches(p, q.getQueryString())) continue;
            if (!isEmpty(q.getCategory()) && (p.type == null || !p.type.contains(q.getCategory()))) continue;
            if (q.getCityLimit() && !isEmpty(q.getCity()) && !LocalPlaces.sameCity(q.getCity(), p.city)) continue;
            if (b != null && b.getCenter() != null
                    && LocalPlaces.distanceMeters(cLat, cLng, p.lat, p.lng) > b.getRange()) continue;
            hits.add(p);
        }
        Collections.sort(hits, new Comparator<LocalPlaces.Place>() {
            @Override
            public int compare(LocalPlaces.Place a, LocalPlaces.Place c) {
                return Double.compare(LocalPlaces.distanceMeters(cLat, cLng, a.lat, a.lng),
                        LocalPlaces.distanceMeters(cLat, cLng, c.lat, c.lng));
            }
        });
        int size = q.getPageSize();
        int page = Math.max(0, q.getPageNum() - 1);
        int from = page * size;
        List<PoiItem> items = new ArrayList<>();
        for (int i = from; i < hits.size() && i < from + size; i++) {
            items.add(hits.get(i).toPoiItem(cLat, cLng, true));
        }
        int pageCount = (hits.size() + size - 1) / size;
        code[0] = CODE_SUCCESS;
        return new PoiResult(q, b, items, pageCount, hits.size());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
