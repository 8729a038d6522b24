/*
 * Writes error messages to Android's log so that a message is always written, even a null one.
 */
package net.solratra.mysports.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class CmLog {

    public static void e(String tag, String msg) {
        // Log.e rejects a null message, so it is written as the text "null".
        Log.e(tag, String.valueOf(msg));
    }
}
