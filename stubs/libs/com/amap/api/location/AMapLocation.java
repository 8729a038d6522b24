/*
 * Stand-in for com.amap.api.location.AMapLocation (AMap location SDK, which needs AMap's servers
 * and cannot work here). As in the real SDK it is an android.location.Location (latitude,
 * longitude, accuracy, time) plus AMap's error code, location type and city; the stand-in
 * AMapLocationClient fills it, and its fixes always succeed (error code 0).
 */
package com.amap.api.location;

public class AMapLocation extends android.location.Location {

    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_WIFI = 5;

    private int locationType = LOCATION_TYPE_GPS;
    private String city = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    /**
     * Fixed at 0 in this stub; the real SDK returns non-zero codes when a fix fails.
     */
    public int getErrorCode() { return 0; }
    public int getLocationType() { return locationType; }
    public void setLocationType(int locationType) { this.locationType = locationType; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
}
