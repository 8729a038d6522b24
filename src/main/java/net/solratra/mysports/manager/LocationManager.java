/*
 * Wraps an AMap location client and passes each fix to registered listeners, remembering the
 * latest non-null one. The three start modes share one option object: continuous with a 2 s
 * interval and GPS first, a "first" mode at 800 ms that stops after its first callback, and a
 * one-shot mode. startAlarmLocation repeats the first mode through a Handler until
 * stopAlarmLocation or onDestroy clears the alarm flag. onDestroy nulls the client, and later
 * start calls rebuild it through init with the saved context.
 */
package net.solratra.mysports.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntRange;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.HashSet;
import java.util.Set;

import net.solratra.mysports.map.Location;
import net.solratra.mysports.utils.ToastUtils;

public class LocationManager {

    private Context mContext;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mlocationClient = null;
    /**
     * A HashSet, so adding the same listener twice keeps only one, and listeners are called in no
     * set order.
     */
    private Set<LocationListener> mLocationListeners = new HashSet<>();
    private Location mLastLocation;
    private boolean isAlamLocation;
    /**
     * When true, the next client callback stops the client, which ends the first mode after one
     * result.
     */
    private boolean isFirstLocation;
    private long mInterval;
    private static final int WHAT_ALAM_LOCATION = 1;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_ALAM_LOCATION:
                    mHandler.removeMessages(WHAT_ALAM_LOCATION);
                    // Each handled message restarts the first mode and queues the next one, so
                    // fixes repeat every mInterval ms while the flag stays true.
                    if (isAlamLocation) {
                        startAlarmLocation(mInterval);
                    }
                    break;
            }
        }
    };

    /**
     * 增加接收
     *
     * @param locationListener
     */
    public void addLocationListener(LocationListener locationListener) {
        mLocationListeners.add(locationListener);
    }

    /**
     * 移除接收
     *
     * @param locationListener
     */
    public void removeLocationListener(LocationListener locationListener) {
        mLocationListeners.remove(locationListener);
    }

    /**
     * 最后一个更新的位置
     *
     * @return 最后一个位置
     */
    public Location getLastLocation() {
        return mLastLocation;
    }

    public interface LocationListener {
        void onLocationChanged(Location location);
    }

    private void notifyLocationChanged(Location location) {
        // Only non-null locations are stored, but listeners are called either way.
        if (location != null) {
            mLastLocation = location;
        }
        for (LocationListener locationListener : mLocationListeners) {
            locationListener.onLocationChanged(location);
        }
    }


    public LocationManager(Context context) {
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        mlocationClient = new AMapLocationClient(mContext);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位监听
        mlocationClient.setLocationListener(mAMapLocationListener);
        //关闭wifi主动扫描
        mLocationOption.setWifiActiveScan(false);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
    }

    public void startLocation() {
        if (mlocationClient == null) {
            init(mContext);
        }
        // Cleared so that continuous mode is not stopped by the first callback.
        isFirstLocation = false;
        // Restarting the client makes the changed options take effect.
        if (mlocationClient.isStarted()) {
            stopLocation();
        }
        mLocationOption.setInterval(2000);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setGpsFirst(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    public void startFirstLocation() {
        if (mlocationClient == null) {
            init(mContext);
        }
        if (mlocationClient.isStarted()) {
            stopLocation();
        }
        isFirstLocation = true;
        // GPS first is used only once an earlier fix exists.
        mLocationOption.setGpsFirst(getLastLocation() != null);
        // Clears the alarm flag. startAlarmLocation sets it again after calling this, so the two
        // steps must stay in that order.
        isAlamLocation = false;
        mLocationOption.setOnceLocation(false);
        mLocationOption.setInterval(800);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    /**
     * 单次本地定位
     */
    public void startOnceLocation() {
        if (mlocationClient == null) {
            init(mContext);
        }
        isFirstLocation = false;
        if (mlocationClient.isStarted()) {
            stopLocation();
        }
        mLocationOption.setGpsFirst(getLastLocation() != null);
        isAlamLocation = false;
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    public void startAlarmLocation(@IntRange(from = 2000) long interval) {
        startFirstLocation();
        // Must follow startFirstLocation, which clears this flag.
        isAlamLocation = true;
        mInterval = interval;
        mHandler.sendEmptyMessageDelayed(WHAT_ALAM_LOCATION, mInterval);
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (mlocationClient == null) {
            return;
        }
        mlocationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    public void onDestroy() {
        isAlamLocation = false;
        mHandler.removeMessages(WHAT_ALAM_LOCATION);
        if (mlocationClient == null) {
            return;
        }
        mLocationListeners.clear();
        mlocationClient.stopLocation();
        mlocationClient.onDestroy();
        // Once the client is null, the start methods rebuild it with init and the saved context.
        mlocationClient = null;
    }

    /**
     * 停止本次定位
     */
    public void stopAlarmLocation() {
        isAlamLocation = false;
        mHandler.removeMessages(WHAT_ALAM_LOCATION);
        mlocationClient.stopLocation();
    }

    /**
     * 声明AMapLocationListener接口对象
     */
    private AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    int locationType = amapLocation.getLocationType();
                    double latitude = amapLocation.getLatitude();//获取纬度
                    double longitude = amapLocation.getLongitude();//获取经度
                    float accuracy = amapLocation.getAccuracy();//获取精度信息
                }
                // Listeners are called even for a nonzero error code, so a failed fix is passed on
                // and also becomes the last location.
                notifyLocationChanged(new Location(amapLocation));
            } else {
                // A null result only shows a toast; no listener is called.
                ToastUtils.show(mContext, "定位失败," + "请检查是否开启定位权限和网络");
            }
            // Runs for null results too, so the first mode ends after any callback.
            if (isFirstLocation) {
                isFirstLocation = false;
                stopLocation();
            }
        }
    };


}
