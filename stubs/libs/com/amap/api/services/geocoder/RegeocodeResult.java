/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeResult (AMap search SDK, which needs AMap's
 * servers and cannot work here): a reverse-geocode answer.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() { return address; }
}
