/*
 * Stand-in for com.amap.api.maps.model.LatLng (AMap map SDK). AMap's SDK needs AMap's servers and
 * its Android natives, so it cannot work here; this is the plain coordinate value the app uses.
 */
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Unchecked here; the real constructor clamps latitude to ±90 and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
