package net.solratra.mysports.photo;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yancy.gallerypick.inter.ImageLoader;

import java.io.File;

/**
 * The gallery picker's image loader, backed by Glide: loads a local picture file into the
 * picker's thumbnails at the size asked for.
 */
public class GlideImageLoader implements ImageLoader {

    /** The application context of the last load, used to reach Glide when clearing its cache. */
    private Context appContext;

    @Override
    public void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height) {
        if (imageView == null || path == null) {
            return;
        }
        Context ctx = context != null ? context : activity;
        if (ctx == null) {
            ctx = imageView.getContext();
        }
        RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE);
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        Object source = path.startsWith("http://") || path.startsWith("https://") ? path : new File(path);
        Glide.with(ctx).load(source).apply(options).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Glide's memory cache is per process; Glide requires this on the main thread.
        if (appContext != null) {
            Glide.get(appContext).clearMemory();
        }
    }
}
