/*
 * Converts a bitmap to Base64 text and Base64 text back to a UTF-8 string, both through
 * android.util.Base64.
 */
package net.solratra.mysports.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Base64工具类
 */
public class Base64Utils {

    /**
     * 图片转Base64字符串（JPEG），bitmap为null时返回null
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most JPEG detail at the largest output size; transparency is not
        // kept, since the bitmap is always re-encoded as JPEG.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP yields a single line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Base64字符串解码为UTF-8文本，null返回null
     */
    public static String base64ToString(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which is not caught
            // here.
            return new String(Base64.decode(base64, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
