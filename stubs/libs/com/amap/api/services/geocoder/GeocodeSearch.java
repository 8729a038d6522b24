/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeSearch (AMap search SDK). The real reverse
 * geocoder asks AMap's servers, which cannot be reached here. This one answers from the stand-in's
 * local place list (services/places.json, see core.LocalPlaces): the places within the query's
 * radius of the point (nearest first) and the address of the nearest known place (within 50 km;
 * otherwise the address is ""). getFromLocationAsyn answers (posted) on the main Looper with code
 * 1000, 1901 for a query without a point, 1900 when the place list cannot be read.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Reverse-geocodes the query and answers later on the main Looper. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final int[] code = new int[1];
        final RegeocodeAddress address = regeocode(query, code);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(address != null ? new RegeocodeResult(address) : null, code[0]);
                }
            }
        });
    }

    private static RegeocodeAddress regeocode(RegeocodeQuery query, int[] code) {
        if (query == null || query.getPoint() == null) {
            code[0] = 1901;
            return null;
        }
        if (!LocalPlaces.available()) {
            code[0] = 1900;
            return null;
        }
        double lat = query.getPoint().getLatitude(), lng = query.getPoint().getLongitude();
        List<LocalPlaces.Place> near = new ArrayList<>();
        for (LocalPlaces.Place p : LocalPlaces.all()) {
            if (LocalPlaces.distanceMeters(lat, lng, p.lat, p.lng) <= query.getRadius()) near.add(p);
        }
        LocalPlaces.sortByDistance(near, lat, lng);
        List<PoiItem> pois = new ArrayList<>();
        for (LocalPlaces.Place p : near) pois.add(p.toPoiItem());

        LocalPlaces.Place nearest = LocalPlaces.nearestForAddress(lat, lng);
        code[0] = 1000;
        return new RegeocodeAddress(nearest != null ? nearest.formatAddress() : "", pois);
    }
}
