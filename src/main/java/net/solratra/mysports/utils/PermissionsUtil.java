/*
 * Checks a set of runtime permissions. When nothing is missing, it runs the success callback at
 * once; otherwise it passes only the missing permissions to the system dialog. The two paths never
 * both run: after a system request this code does not call the callback, so the Activity has to
 * act on the result itself.
 */
package net.solratra.mysports.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请
 */
public class PermissionsUtil {

    /**
     * 申请权限：全部已授予时直接执行回调；否则向系统申请缺少的权限，结果由Activity的
     * onRequestPermissionsResult 以 requestCode 接收
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, ResultCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // From Android 13 the storage permissions are never granted to apps targeting 33+,
            // so they are left out instead of blocking the callback forever.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission))) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty input array also reaches this branch, so it counts as all granted and runs the
        // callback.
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.doExecuteSuccess();
            }
        } else {
            // Only permissions that are still denied are sent. Ones already granted, and the
            // skipped storage permissions, are not asked for again.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    public interface ResultCallback {
        /**
         * 权限已全部授予
         */
        void doExecuteSuccess();
    }
}
