/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeAddress (AMap search SDK, which needs
 * AMap's servers and cannot work here): the address of a point and the places around it, built by
 * the stand-in GeocodeSearch from the local place list.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final List<PoiItem> pois;

    RegeocodeAddress(String formatAddress, String province, String city, String district, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.pois = new ArrayList<>(pois);
    }

    /** Province + district + street address of the nearest known place; "" when none is near. */
    public String getFormatAddress() { return formatAddress; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    /** The known places within the query radius, nearest first. */
    public List<PoiItem> getPois() { return pois; }
}
