/*
 * Stand-in for com.amap.api.location.AMapLocationListener (AMap location SDK, which needs AMap's
 * servers and cannot work here): receives the stand-in client's location fixes.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
