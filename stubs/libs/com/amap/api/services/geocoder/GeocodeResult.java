/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeResult (AMap search SDK, which needs AMap's
 * servers and cannot work here). The app only names this type in its listener; forward geocoding
 * (address to point) is not offered by the stand-in, so no call produces one.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
