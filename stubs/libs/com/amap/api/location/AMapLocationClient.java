/*
 * Stand-in for com.amap.api.location.AMapLocationClient (AMap location SDK). The real client asks
 * AMap's servers and the phone's radios, which cannot work here. This one reports the position
 * set by the Java system property mysports.location=lat,lng (read at every fix; default Beijing
 * centre 39.9042,116.4074), with the city taken from the nearest place of the stand-in's place
 * list (services/places.json, within 50 km) when the option asks for an address. Fixes are delivered on the main Looper: one fix in once-mode (then the client
 * stops), else one fix at start and then one every option interval until stopLocation().
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaces;

public class AMapLocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation fix = makeFix(option);
            if (option.isOnceLocation()) {
                started = false;
            } else {
                mainHandler.postDelayed(this, option.getInterval());
            }
            if (listener != null) listener.onLocationChanged(fix);
        }
    };

    /**
     * The context is ignored here; the real client uses it to reach the device's location services
     * and network.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        mainHandler.removeCallbacks(tick);
        started = true;
        mainHandler.post(tick);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation makeFix(AMapLocationClientOption option) {
        double[] pos = LocalPlaces.devicePosition();
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(pos[0]);
        fix.setLongitude(pos[1]);
        // Accuracy is a fixed 10 or 30 m chosen by the option here; the real SDK reports the
        // accuracy measured for each fix.
        fix.setAccuracy(option.isGpsFirst() ? 10f : 30f);
        fix.setTime(System.currentTimeMillis());
        fix.setLocationType(option.isGpsFirst() ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI);
        LocalPlaces.Place p = option.isNeedAddress() ? LocalPlaces.nearestForAddress(pos[0], pos[1]) : null;
        if (p != null) fix.setCity(LocalPlaces.nz(p.city));
        return fix;
    }
}
