/*
 * Tells whether the app is in the background by asking AppManager's activity tracking, for callers
 * that hold only a Context.
 */
package net.solratra.mysports.utils;

import android.content.Context;

import net.solratra.mysports.manager.AppManager;

/**
 * 设备和应用状态信息
 */
public class DeviceInfo {

    /**
     * 应用是否已切到后台
     * True when none of the activities tracked by AppManager is started (between onStart and
     * onStop). The context is not needed for this check.
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        return !AppManager.getAppManager().hasStartedActivity();
    }
}
