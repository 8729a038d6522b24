/*
 * Stand-in for com.yancy.gallerypick.inter.ImageLoader (GalleryPick). The library is not served by
 * any package registry; this is the loader interface the app's photo.GlideImageLoader implements.
 */
package com.yancy.gallerypick.inter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    /** Loads the image file at path into imageView. */
    void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height);
}
