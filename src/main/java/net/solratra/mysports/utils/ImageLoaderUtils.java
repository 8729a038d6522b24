/*
 * Loads an image into an ImageView with Glide after appending a question mark and the current time
 * in milliseconds to the URL. Null arguments return early, and any exception thrown while starting
 * the load is printed and swallowed.
 */
package net.solratra.mysports.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载工具类
 */
public class ImageLoaderUtils {

    public static void load(String url, Context mContext, ImageView mImageView) {
        if (url == null || mContext == null || mImageView == null) {
            return;
        }
        try {
            // 追加时间戳以绕过缓存
            String path=url+"?"+System.currentTimeMillis();

            Glide.with(mContext)
                    .load(path)
                    .into(mImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
