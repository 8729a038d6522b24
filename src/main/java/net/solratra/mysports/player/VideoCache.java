/*
 * Keeps one process-wide ExoPlayer SimpleCache in a folder under the external cache directory,
 * evicting the least recently used content once it passes 512 MB (536870912 bytes, 512 × 1024 ×
 * 1024).
 */
package net.solratra.mysports.player;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

import net.solratra.mysports.utils.CmLog;

public class VideoCache {

    private static SimpleCache sDownloadCache;

    /**
     * Created on the first call and then reused, since ExoPlayer allows only one SimpleCache per
     * folder.
     */
    public static SimpleCache getInstance(Context context) {
        if (sDownloadCache == null) {
            // 512 MB
            sDownloadCache = new SimpleCache(getMediaCacheFile(context), new LeastRecentlyUsedCacheEvictor(536870912L));
        }
        return sDownloadCache;
    }

    public static File getMediaCacheFile(Context context) {
    	File mCacheFile = new File(context.getExternalCacheDir().getAbsolutePath(), "haima_video");
        // Creates the folder, with any missing parents, on first use.
        if (!mCacheFile.exists())
        	mCacheFile.mkdirs();
        CmLog.e("音频缓存路径：", mCacheFile.getAbsolutePath());
        return mCacheFile;

    }
}
