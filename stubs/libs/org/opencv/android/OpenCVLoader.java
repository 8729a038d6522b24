/*
 * Stand-in for org.opencv.android.OpenCVLoader (OpenCV Android SDK). The Android SDK's AAR holds
 * only Android native libraries, which cannot load on this machine; the served
 * org.openpnp:opencv jar carries the same org.opencv Java API with natives for desktop Linux.
 * initDebug() loads those through nu.pattern.OpenCV.loadLocally() and answers whether it worked.
 */
package org.opencv.android;

public class OpenCVLoader {

    private static Boolean loaded;

    /** Loads OpenCV's native library once; true when it is loaded. */
    public static synchronized boolean initDebug() {
        // A failed load is remembered, never retried; OpenCV's initDebug tries loading again on
        // each call.
        if (loaded == null) {
            try {
                nu.pattern.OpenCV.loadLocally();
                // A call into native code proves the library is really usable.
                org.opencv.core.Core.getVersionString();
                loaded = Boolean.TRUE;
            } catch (Throwable t) {
                loaded = Boolean.FALSE;
            }
        }
        return loaded;
    }

    /** As initDebug(); there is no CUDA build here, so the flag changes nothing. */
    public static boolean initDebug(boolean initCuda) {
        return initDebug();
    }
}
