/*
 * Returns the screen width in pixels, handing the call unchanged to DeviceUtils.getScreenWidth.
 */
package net.solratra.mysports.component.smartrefreshlayout.util;

import android.content.Context;

import net.solratra.mysports.utils.DeviceUtils;

/**
 * 尺寸工具
 */
public class DensityUtil {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return DeviceUtils.getScreenWidth(context);
    }
}
