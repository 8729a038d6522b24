/*
 * Supplies the loading step for the banner: it picks the model Glide should load from each item
 * and lets Glide fetch the image and set it on the view.
 */
package net.solratra.mysports.component.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.solratra.mysports.component.banner.loader.ImageLoader;
import net.solratra.mysports.model.response.BannerResult;

/**
 * 使用Glide加载Banner图片. A BannerResult item loads its coverUrl; any other item (a URL string,
 * a resource id...) is passed to Glide as it is.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Object model = path;
        if (path instanceof BannerResult) {
            // Only the cover URL field of a BannerResult is used.
            model = ((BannerResult) path).coverUrl;
        }
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(model).into(imageView);
    }
}
