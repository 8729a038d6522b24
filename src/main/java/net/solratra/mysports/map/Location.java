package net.solratra.mysports.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * A position the app keeps and passes around (in SearchResult extras, so it is Serializable):
 * latitude and longitude plus the place names a location fix carries.
 */
public class Location implements Serializable {

    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String address;
    private float accuracy;
    private long time;
    private int errorCode;

    public Location() {
    }

    /** Copies the coordinates and place names of a location fix. */
    public Location(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            return;
        }
        this.latitude = aMapLocation.getLatitude();
        this.longitude = aMapLocation.getLongitude();
        this.province = aMapLocation.getProvince();
        this.city = aMapLocation.getCity();
        this.district = aMapLocation.getDistrict();
        this.address = aMapLocation.getAddress();
        this.accuracy = aMapLocation.getAccuracy();
        this.time = aMapLocation.getTime();
        this.errorCode = aMapLocation.getErrorCode();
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }

    /** 0 when the fix it came from succeeded. */
    public int getErrorCode() {
        return errorCode;
    }

    /** The coordinates as a map LatLng (built on each call; LatLng is not kept, so this stays Serializable). */
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    @Override
    public String toString() {
        return "Location{" + latitude + "," + longitude + (city != null ? "," + city : "") + "}";
    }
}
