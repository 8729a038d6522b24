package net.solratra.mysports.component.smartrefreshlayout.util;

import android.content.Context;

/**
 * 尺寸工具
 */
public class DensityUtil {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
