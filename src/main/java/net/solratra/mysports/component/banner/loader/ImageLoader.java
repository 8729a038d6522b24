/*
 * Splits page creation from image loading: Banner asks for one ImageView per page, then passes it
 * with the item to displayImage, which subclasses implement.
 */
package net.solratra.mysports.component.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Banner图片加载器：creates the page ImageView and loads one item into it.
 */
public abstract class ImageLoader {

    /**
     * 加载图片
     *
     * @param path one item of the list given to Banner.update
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /**
     * 创建页面的ImageView
     */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the page and crops the overflow while keeping the aspect ratio;
        // override createImageView to use another scale type.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
