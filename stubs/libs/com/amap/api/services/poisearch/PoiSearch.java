/*
 * Stand-in for com.amap.api.services.poisearch.PoiSearch (AMap search SDK). The real search asks
 * AMap's servers, which cannot be reached here. This one searches the stand-in's local place list
 * (services/places.json, see core.LocalPlaces): a place matches when every word of the keyword
 * occurs in its name, address, type or district and it lies in the query's city when
 * setCityLimit(true). Results are sorted by distance from the configured device position and
 * paged by the query's page size and number (pages 0 and 1 both mean the first page).
 * searchPOIAsyn answers (posted) on the main Looper with code 1000 on success, 1901 for an empty
 * query, 1900 when the place list cannot be read.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private boolean cityLimit;

        /** ctgr (a category) is not used by the stand-in; the app passes none. */
        public Query(String query, String ctgr, String city) {
            this.queryString = query;
            this.city = city;
        }

        public void setPageSize(int size) { this.pageSize = size; }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
        public void setCityLimit(boolean isLimit) { this.cityLimit = isLimit; }
    }

    private final Query query;
    private OnPoiSearchListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }

    /**
     * Runs the search and answers later on the main Looper. The local list is tiny, so the search
     * itself runs at once; only the answer is posted, which keeps it asynchronous as the real API.
     */
    public void searchPOIAsyn() {
        final int[] code = new int[1];
        final PoiResult result = search(query, code);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiSearched(result, code[0]);
            }
        });
    }

    private static PoiResult search(Query q, int[] code) {
        if (q == null || q.queryString == null || q.queryString.trim().isEmpty()) {
            code[0] = 1901;
            return null;
        }
        if (!LocalPlaces.available()) {
            code[0] = 1900;
            return null;
        }
        double[] dev = LocalPlaces.devicePosition();
        List<LocalPlaces.Place> hits = new ArrayList<>();
        for (LocalPlaces.Place p : LocalPlaces.all()) {
            if (!LocalPlaces.matches(p, q.queryString)) continue;
            if (q.cityLimit && q.city != null && !q.city.trim().isEmpty() && !LocalPlaces.sameCity(q.city, p.city)) continue;
            hits.add(p);
        }
        LocalPlaces.sortByDistance(hits, dev[0], dev[1]);
        int from = Math.max(0, q.pageNum - 1) * q.pageSize;
        List<PoiItem> items = new ArrayList<>();
        for (int i = from; i < hits.size() && i < from + q.pageSize; i++) {
            items.add(hits.get(i).toPoiItem());
        }
        code[0] = 1000;
        return new PoiResult(q, items);
    }
}
