/*
 * Stand-in for com.amap.api.services.core.PoiItem (AMap search SDK). AMap search needs AMap's
 * servers, so it cannot work here; a PoiItem here is one entry of the stand-in's local place list
 * (services/places.json), as returned by the stand-in PoiSearch and GeocodeSearch.
 */
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() { return poiId; }
    public LatLonPoint getLatLonPoint() { return latLonPoint; }
    public String getTitle() { return title; }
    /** The address. */
    public String getSnippet() { return snippet; }
}
