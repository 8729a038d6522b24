/*
 * Produces a stable id for this install: the system ANDROID_ID when it is usable, otherwise a
 * generated value saved in the app's default SharedPreferences.
 */
package net.solratra.mysports.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 获取设备唯一标识
 */
public class GetDeviceId {

    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * Uses ANDROID_ID. When it is missing or the known bad value of some old devices, a random
     * UUID (32 hex characters) is created once and kept in the default preferences, so the id
     * stays the same across launches.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
            return androidId;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // With an empty default, a missing entry is treated the same as an unset id.
        String deviceId = sp.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so a second call right after this one finds the saved
            // id instead of generating another.
            sp.edit().putString(KEY_DEVICE_ID, deviceId).commit();
        }
        return deviceId;
    }
}
