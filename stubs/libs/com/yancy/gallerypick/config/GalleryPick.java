/*
 * Stand-in for com.yancy.gallerypick.config.GalleryPick (GalleryPick). The library is not served
 * by any package registry, and its picker screens need the library's own resources. This stand-in
 * plays the phone's gallery: open() looks for image files in the device's Pictures folder (and the
 * app's own external Pictures folder and the config's folder), picks the newest one, and hands
 * its path back through IHandlerCallBack: onStart, onSuccess([path]), onFinish; onError then
 * onFinish when there is no picture at all. Callbacks run on the main Looper after
 * open() returns, as the real picker answers later from its own screen.
 */
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class GalleryPick {

    private static final GalleryPick INSTANCE = new GalleryPick();
    private GalleryConfig galleryConfig;

    public static GalleryPick getInstance() {
        return INSTANCE;
    }

    public GalleryPick setGalleryConfig(GalleryConfig config) {
        this.galleryConfig = config;
        return this;
    }

    /** Opens the stand-in gallery for the activity; results arrive through the config's callback. */
    public void open(Activity activity) {
        final IHandlerCallBack cb = galleryConfig.getIHandlerCallBack();
        final List<File> images = findImages(activity, galleryConfig);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onStart();
                if (images.isEmpty()) {
                    // No picture gives onError; this stub never calls onCancel, which GalleryPick
                    // sends when the user leaves the picker without choosing.
                    cb.onError();
                } else {
                    // Always a single path, whatever multiSelect was set to.
                    cb.onSuccess(Collections.singletonList(images.get(0).getAbsolutePath()));
                }
                cb.onFinish();
            }
        });
    }

    /** Image files of the Pictures folders (and of their subfolders, two levels deep), newest first. */
    private static List<File> findImages(Activity activity, GalleryConfig config) {
        List<File> dirs = Arrays.asList(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                new File(Environment.getExternalStorageDirectory(), config.getFilePath()));
        List<File> images = new ArrayList<>();
        for (File dir : dirs) {
            collect(dir, images, 2);
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return images;
    }

    private static void collect(File dir, List<File> out, int depth) {
        if (dir == null || !dir.isDirectory() || depth < 0) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, out, depth - 1);
            } else if (isImage(f) && !out.contains(f)) {
                out.add(f);
            }
        }
    }

    private static boolean isImage(File f) {
        String n = f.getName().toLowerCase(Locale.ROOT);
        return f.length() > 0 && (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")
                || n.endsWith(".webp") || n.endsWith(".bmp") || n.endsWith(".gif"));
    }
}
