/*
 * Stand-in for com.yancy.gallerypick.config.GalleryPick (GalleryPick). The library is not served
 * by any package registry, and its picker screens need the library's own resources. This stand-in
 * plays the phone's gallery: open() looks for image files in the device's Pictures folder (and the
 * app's own external Pictures folder), picks the newest one (or the newest few when multi-select
 * is on), and hands the path(s) back through IHandlerCallBack: onStart, onSuccess(paths), onFinish;
 * onError then onFinish when there is no picture at all. Callbacks run on the main Looper after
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

    public GalleryConfig getGalleryConfig() {
        return galleryConfig;
    }

    public void clearHandlerCallBack() {
        galleryConfig = null;
    }

    /** Opens the stand-in gallery for the activity; results arrive through the config's callback. */
    public void open(Activity activity) {
        final GalleryConfig config = galleryConfig;
        if (config == null) {
            return;
        }
        final IHandlerCallBack cb = config.getIHandlerCallBack();
        final List<File> images = findImages(activity, config);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cb == null) return;
                cb.onStart();
                if (images.isEmpty()) {
                    cb.onError();
                    cb.onFinish();
                    return;
                }
                int count = config.isMultiSelect() ? Math.max(1, Math.min(config.getMaxSize(), images.size())) : 1;
                List<String> paths = new ArrayList<>();
                for (int i = 0; i < count; i++) paths.add(images.get(i).getAbsolutePath());
                List<String> kept = config.getPathList();
                if (kept != null) {
                    kept.clear();
                    kept.addAll(paths);
                }
                cb.onSuccess(paths);
                cb.onFinish();
            }
        });
    }

    /** Image files of the Pictures folders (searched one level deep), newest first. */
    static List<File> findImages(Activity activity, GalleryConfig config) {
        List<File> dirs = new ArrayList<>();
        try {
            dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        } catch (Throwable ignored) {
        }
        if (activity != null) {
            try {
                dirs.add(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            } catch (Throwable ignored) {
            }
        }
        if (config.getFilePath() != null) {
            try {
                dirs.add(new File(Environment.getExternalStorageDirectory(), config.getFilePath()));
            } catch (Throwable ignored) {
            }
        }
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
