/*
 * Holds a position that can be written through serialization.
 */
package net.solratra.mysports.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * A position the app keeps and passes around (in SearchResult extras, so it is Serializable):
 * latitude and longitude plus the city a location fix carries.
 */
public class Location implements Serializable {

    /**
     * A fixed serialVersionUID keeps old serialized instances readable after the class changes.
     */
    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;
    private String city;

    /**
     * Leaves both coordinates at 0.0 and city at null until the setters run.
     */
    public Location() {
    }

    /** Copies the coordinates and city of a location fix. */
    public Location(AMapLocation aMapLocation) {
        // Only three values are read from the fix. The fix object itself is not stored, so this
        // object stays Serializable.
        this.latitude = aMapLocation.getLatitude();
        this.longitude = aMapLocation.getLongitude();
        this.city = aMapLocation.getCity();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * city has no setter. Only the AMapLocation constructor fills it.
     */
    public String getCity() {
        return city;
    }

    /** The coordinates as a map LatLng (built on each call; LatLng is not kept, so this stays Serializable). */
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }
}
