/*
 * Stand-in for com.yancy.gallerypick.config.GalleryConfig (GalleryPick). The library is not served
 * by any package registry; this holds the picker settings the app builds with GalleryConfig.Builder.
 * The stand-in GalleryPick reads only the callback and the picture folder; the other settings
 * (the picker's own screens: loader, selection, crop, camera, provider) are accepted and not kept.
 */
package com.yancy.gallerypick.config;

import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.inter.ImageLoader;

import java.util.List;

public class GalleryConfig {

    private final IHandlerCallBack iHandlerCallBack;
    private final String filePath;

    private GalleryConfig(Builder b) {
        iHandlerCallBack = b.iHandlerCallBack;
        filePath = b.filePath;
    }

    public IHandlerCallBack getIHandlerCallBack() { return iHandlerCallBack; }
    public String getFilePath() { return filePath; }

    public static class Builder {
        private IHandlerCallBack iHandlerCallBack;
        private String filePath;

        public Builder imageLoader(ImageLoader imageLoader) { return this; }
        public Builder iHandlerCallBack(IHandlerCallBack cb) { this.iHandlerCallBack = cb; return this; }
        public Builder pathList(List<String> pathList) { return this; }
        public Builder multiSelect(boolean multiSelect) { return this; }
        /**
         * Selection limits are dropped, so the picker answers with one photo at most, where
         * GalleryPick lets the user pick up to maxSize.
         */
        public Builder multiSelect(boolean multiSelect, int maxSize) { return this; }
        public Builder maxSize(int maxSize) { return this; }
        public Builder crop(boolean crop) { return this; }
        public Builder crop(boolean crop, float aspectRatioX, float aspectRatioY, int maxWidth, int maxHeight) { return this; }
        public Builder isShowCamera(boolean showCamera) { return this; }
        public Builder filePath(String filePath) { this.filePath = filePath; return this; }
        public Builder provider(String provider) { return this; }

        public GalleryConfig build() {
            return new GalleryConfig(this);
        }
    }
}
