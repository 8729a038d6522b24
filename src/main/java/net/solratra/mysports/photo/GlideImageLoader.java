/*
 * Lets the gallery picker show images through Glide: each displayImage call loads the file at path
 * into the given view, with the request tied to the context passed in.
 */
package net.solratra.mysports.photo;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yancy.gallerypick.inter.ImageLoader;

import java.io.File;

/**
 * The gallery picker's image loader, backed by Glide: loads a local picture file into the
 * picker's thumbnails.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height) {
        Glide.with(context).load(new File(path)).into(imageView);
    }
}
