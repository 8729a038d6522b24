/*
 * Classifies the ROM so that callers can pick a light status bar mechanism. It reads MIUI's
 * version property through reflection and looks for Flyme's name in Build.DISPLAY. MIUI wins when
 * both match, and anything else counts as stock Android.
 */
package net.solratra.mysports.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 手机ROM判断
 */
public class RomUtils {

    /**
     * These three constants are the only values getLightStatusBarAvailableRomType returns.
     */
    public static final int ROM_TYPE_MIUI = 1;
    public static final int ROM_TYPE_FLYME = 2;
    public static final int ROM_TYPE_ANDROID_NATIVE = 3;

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    /**
     * 获取可设置亮色状态栏的ROM类型：1 MIUI，2 Flyme，3 原生Android
     */
    public static int getLightStatusBarAvailableRomType() {
        // MIUI below V6 fails this check, and it falls through to native unless Build.DISPLAY
        // mentions Flyme.
        if (isMiUIV6OrAbove()) {
            return ROM_TYPE_MIUI;
        }
        if (isFlyme()) {
            return ROM_TYPE_FLYME;
        }
        return ROM_TYPE_ANDROID_NATIVE;
    }

    /**
     * MIUI V7 及以上
     */
    public static boolean isMiUIV7OrAbove() {
        return getMiUIVersionCode() >= 7;
    }

    private static boolean isMiUIV6OrAbove() {
        return getMiUIVersionCode() >= 6;
    }

    /**
     * "V7" gives 7, "V10" gives 10. Not MIUI, or an unreadable value, gives 0.
     */
    private static int getMiUIVersionCode() {
        String name = getSystemProperty(KEY_MIUI_VERSION_NAME);
        // A value without a leading V, such as a bare number, also gives 0.
        if (TextUtils.isEmpty(name) || !name.startsWith("V")) {
            return 0;
        }
        try {
            return Integer.parseInt(name.substring(1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isFlyme() {
        // The text is lowercased first, so "Flyme OS" and "FLYME" both match.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /**
     * Reads a system property through the hidden android.os.SystemProperties class. Returns null
     * if it cannot be read.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            // The static get is invoked with a null receiver. Any reflection failure, including
            // the class being absent, becomes null, which the caller treats as not MIUI.
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
