/*
 * Shows short toasts from any Context.
 */
package net.solratra.mysports.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        // A null context or message shows nothing.
        if (context == null || msg == null) {
            return;
        }
        // Using the application context keeps the toast from holding on to an Activity that may
        // finish while the toast is shown.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
