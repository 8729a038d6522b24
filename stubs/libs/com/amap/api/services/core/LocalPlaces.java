/*
 * Part of the AMap stand-in (com.amap.api.location / com.amap.api.services), which replaces AMap's
 * SDK because that needs AMap's servers and cannot work here. Not an AMap class: it loads the
 * stand-in's small place list (services/places.json: id, name, address, province, city, district,
 * lat, lng, type), and gives distances and the configured device position (Java system property
 * mysports.location=lat,lng, default Beijing centre 39.9042,116.4074).
 *
 * The list is read from the system property mysports.places (a file path), else from the file
 * stubs/libs/com/amap/api/services/places.json relative to the working directory (Maven only
 * compiles .java files from that source root), else as the class path resource
 * /com/amap/api/services/places.json.
 */
package com.amap.api.services.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class LocalPlaces {

    public static final String LOCATION_PROPERTY = "mysports.location";
    public static final String PLACES_PROPERTY = "mysports.places";
    public static final String PLACES_FILE = "stubs/libs/com/amap/api/services/places.json";
    public static final String PLACES_RESOURCE = "/com/amap/api/services/places.json";
    public static final double DEFAULT_LAT = 39.9042;
    public static final double DEFAULT_LNG = 116.4074;
    private static final double ADDRESS_RANGE_METERS = 50000;

    /** One entry of places.json. */
    public static final class Place {
        public String id;
        public String name;
        public String address;
        public String province;
        public String city;
        public String district;
        public double lat;
        public double lng;
        public String type;

        public PoiItem toPoiItem() {
            return new PoiItem(id, new LatLonPoint(lat, lng), name, address);
        }

        /** Province + district + street address; the street addresses may already start with the district. */
        public String formatAddress() {
            String street = nz(address);
            return nz(province) + (street.startsWith(nz(district)) ? street : nz(district) + street);
        }
    }

    private static List<Place> cache;

    private LocalPlaces() {
    }

    /** The place list; an empty list when no file can be read. */
    public static synchronized List<Place> all() {
        if (cache == null) {
            List<Place> loaded = load();
            cache = loaded != null ? Collections.unmodifiableList(loaded) : null;
        }
        return cache != null ? cache : Collections.<Place>emptyList();
    }

    /** True when a place list was found. */
    public static synchronized boolean available() {
        all();
        return cache != null;
    }

    private static List<Place> load() {
        List<File> candidates = new ArrayList<>();
        String prop = System.getProperty(PLACES_PROPERTY);
        if (prop != null && !prop.trim().isEmpty()) candidates.add(new File(prop.trim()));
        candidates.add(new File(PLACES_FILE));
        for (File f : candidates) {
            if (f.isFile()) {
                try (InputStream in = new FileInputStream(f)) {
                    return parse(in);
                } catch (Exception ignored) {
                }
            }
        }
        try (InputStream in = LocalPlaces.class.getResourceAsStream(PLACES_RESOURCE)) {
            if (in != null) return parse(in);
        } catch (Exception ignored) {
        }
        return null;
    }

    private static List<Place> parse(InputStream in) {
        Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
        List<Place> list = new Gson().fromJson(r, new TypeToken<List<Place>>() { }.getType());
        return list != null ? list : new ArrayList<Place>();
    }

    /** The device position from mysports.location=lat,lng; the default when unset or malformed. */
    public static double[] devicePosition() {
        String v = System.getProperty(LOCATION_PROPERTY);
        if (v != null) {
            String[] parts = v.split(",");
            if (parts.length == 2) {
                try {
                    double lat = Double.parseDouble(parts[0].trim());
                    double lng = Double.parseDouble(parts[1].trim());
                    if (lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180) {
                        return new double[]{lat, lng};
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return new double[]{DEFAULT_LAT, DEFAULT_LNG};
    }

    /** The place nearest to the point if it lies within 50 km (the address range), else null. */
    public static Place nearestForAddress(double lat, double lng) {
        Place best = null;
        double bestD = Double.MAX_VALUE;
        for (Place p : all()) {
            double d = distanceMeters(lat, lng, p.lat, p.lng);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return bestD <= ADDRESS_RANGE_METERS ? best : null;
    }

    /** Sorts the places by distance from the point, nearest first. */
    public static void sortByDistance(List<Place> places, final double lat, final double lng) {
        Collections.sort(places, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distanceMeters(lat, lng, a.lat, a.lng), distanceMeters(lat, lng, b.lat, b.lng));
            }
        });
    }

    public static String nz(String s) {
        return s == null ? "" : s;
    }

    /** Great-circle distance in metres. */
    public static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371008.8;
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** City names match when equal after dropping a trailing 市 and case. */
    public static boolean sameCity(String a, String b) {
        if (a == null || b == null) return false;
        return normCity(a).equals(normCity(b));
    }

    private static String normCity(String s) {
        String t = s.trim().toLowerCase(Locale.ROOT);
        if (t.endsWith("市")) t = t.substring(0, t.length() - 1);
        return t;
    }

    /** True when every space-separated word of keyword occurs in the place's name, address or type. */
    public static boolean matches(Place p, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        String hay = ((p.name != null ? p.name : "") + " " + (p.address != null ? p.address : "") + " "
                + (p.type != null ? p.type : "") + " " + (p.district != null ? p.district : "")).toLowerCase(Locale.ROOT);
        for (String w : keyword.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!hay.contains(w)) return false;
        }
        return true;
    }
}
