/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeSearch (AMap search SDK). The real reverse
 * geocoder asks AMap's servers, which cannot be reached here. This one answers from the stand-in's
 * local place list (services/places.json, see core.LocalPlaces): the places within the query's
 * radius of the point (nearest first) and the address of the nearest known place (within 50 km;
 * otherwise the address is "" and the names are empty). getFromLocationAsyn answers (posted) on
 * the main Looper with code 1000, 1901 for a query without a point, 1900 when the place list
 * cannot be read.
 */
package com.amap.api.services.geocoder;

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

public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    private static final double ADDRESS_RANGE_METERS = 50000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GeocodeSearch(Context context) {
        this.context = context;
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
                    listener.onRegeocodeSearched(address != null ? new RegeocodeResult(query, address) : null, code[0]);
                }
            }
        });
    }

    /** The synchronous reverse geocode; null when the query has no point or there is no place list. */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        return regeocode(query, new int[1]);
    }

    static RegeocodeAddress regeocode(RegeocodeQuery query, int[] code) {
        if (query == null || query.getPoint() == null) {
            code[0] = 1901;
            return null;
        }
        if (!LocalPlaces.available()) {
            code[0] = 1900;
            return null;
        }
        LatLonPoint pt = query.getPoint();
        final double lat = pt.getLatitude(), lng = pt.getLongitude();
        List<LocalPlaces.Place> near = new ArrayList<>();
        for (LocalPlaces.Place p : LocalPlaces.all()) {
            if (LocalPlaces.distanceMeters(lat, lng, p.lat, p.lng) <= query.getRadius()) near.add(p);
        }
        Collections.sort(near, new Comparator<LocalPlaces.Place>() {
            @Override
            public int compare(LocalPlaces.Place a, LocalPlaces.Place b) {
                return Double.compare(LocalPlaces.distanceMeters(lat, lng, a.lat, a.lng),
                        LocalPlaces.distanceMeters(lat, lng, b.lat, b.lng));
            }
        });
        List<PoiItem> pois = new ArrayList<>();
        for (LocalPlaces.Place p : near) pois.add(p.toPoiItem(lat, lng, true));

        LocalPlaces.Place nearest = LocalPlaces.nearest(lat, lng);
        String format = "", province = "", city = "", district = "";
        if (nearest != null && LocalPlaces.distanceMeters(lat, lng, nearest.lat, nearest.lng) <= ADDRESS_RANGE_METERS) {
            province = nz(nearest.province);
            city = nz(nearest.city);
            district = nz(nearest.district);
            String street = nz(nearest.address);
            // The place addresses already start with the district; avoid saying it twice.
            format = province + (street.startsWith(district) ? street : district + street);
        }
        code[0] = 1000;
        return new RegeocodeAddress(format, province, city, district, pois);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
