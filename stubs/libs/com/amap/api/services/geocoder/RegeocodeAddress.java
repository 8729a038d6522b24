/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeAddress (AMap search SDK, which needs
 * AMap's servers and cannot work here): the address of a point and the places around it, built by
 * the stand-in GeocodeSearch from the local place list.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final String formatAddress;
    private final List<PoiItem> pois;

    RegeocodeAddress(String formatAddress, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.pois = pois;
    }

    /** Province + district + street address of the nearest known place; "" when none is near. */
    public String getFormatAddress() { return formatAddress; }
    /** The known places within the query radius, nearest first. */
    public List<PoiItem> getPois() { return pois; }
}
