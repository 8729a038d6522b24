/*
 * Lets every part of the app log under one tag without passing it around.
 */
package net.solratra.mysports.detection.util;

import android.util.Log;

/**
 * Static logging over android.util.Log with one fixed tag.
 */
public class LogUtility {
    private static final String TAG = "MySports";

    private LogUtility() {
    }

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
