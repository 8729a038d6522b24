/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeQuery (AMap search SDK, which needs AMap's
 * servers and cannot work here): a reverse-geocode request for a point and a radius in metres.
 * The stand-in has one coordinate system, so latLonType is not kept.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    public LatLonPoint getPoint() { return point; }
    public float getRadius() { return radius; }
}
