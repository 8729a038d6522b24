/*
 * Stand-in for com.yancy.gallerypick.config.GalleryConfig (GalleryPick). The library is not served
 * by any package registry; this holds the picker settings the app builds with GalleryConfig.Builder.
 */
package com.yancy.gallerypick.config;

import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.inter.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GalleryConfig {

    private final ImageLoader imageLoader;
    private final IHandlerCallBack iHandlerCallBack;
    private final List<String> pathList;
    private final boolean multiSelect;
    private final int maxSize;
    private final boolean crop;
    private final float aspectRatioX, aspectRatioY;
    private final int maxWidth, maxHeight;
    private final boolean showCamera;
    private final String filePath;
    private final String provider;

    private GalleryConfig(Builder b) {
        imageLoader = b.imageLoader;
        iHandlerCallBack = b.iHandlerCallBack;
        pathList = b.pathList;
        multiSelect = b.multiSelect;
        maxSize = b.maxSize;
        crop = b.crop;
        aspectRatioX = b.aspectRatioX;
        aspectRatioY = b.aspectRatioY;
        maxWidth = b.maxWidth;
        maxHeight = b.maxHeight;
        showCamera = b.showCamera;
        filePath = b.filePath;
        provider = b.provider;
    }

    public ImageLoader getImageLoader() { return imageLoader; }
    public IHandlerCallBack getIHandlerCallBack() { return iHandlerCallBack; }
    public List<String> getPathList() { return pathList; }
    public boolean isMultiSelect() { return multiSelect; }
    public int getMaxSize() { return maxSize; }
    public boolean isCrop() { return crop; }
    public float getAspectRatioX() { return aspectRatioX; }
    public float getAspectRatioY() { return aspectRatioY; }
    public int getMaxWidth() { return maxWidth; }
    public int getMaxHeight() { return maxHeight; }
    public boolean isShowCamera() { return showCamera; }
    public String getFilePath() { return filePath; }
    public String getProvider() { return provider; }

    public static class Builder {
        private ImageLoader imageLoader;
        private IHandlerCallBack iHandlerCallBack;
        private List<String> pathList = new ArrayList<>();
        private boolean multiSelect;
        private int maxSize = 9;
        private boolean crop;
        private float aspectRatioX = 1, aspectRatioY = 1;
        private int maxWidth = 500, maxHeight = 500;
        private boolean showCamera;
        private String filePath = "/Gallery/Pictures";
        private String provider;

        public Builder imageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; return this; }
        public Builder iHandlerCallBack(IHandlerCallBack cb) { this.iHandlerCallBack = cb; return this; }
        public Builder pathList(List<String> pathList) { this.pathList = pathList != null ? pathList : new ArrayList<String>(); return this; }
        public Builder multiSelect(boolean multiSelect) { this.multiSelect = multiSelect; return this; }
        public Builder multiSelect(boolean multiSelect, int maxSize) { this.multiSelect = multiSelect; this.maxSize = maxSize; return this; }
        public Builder maxSize(int maxSize) { this.maxSize = maxSize; return this; }
        public Builder crop(boolean crop) { this.crop = crop; return this; }
        public Builder crop(boolean crop, float aspectRatioX, float aspectRatioY, int maxWidth, int maxHeight) {
            this.crop = crop;
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            return this;
        }
        public Builder isShowCamera(boolean showCamera) { this.showCamera = showCamera; return this; }
        public Builder filePath(String filePath) { this.filePath = filePath; return this; }
        public Builder provider(String provider) { this.provider = provider; return this; }

        public GalleryConfig build() {
            return new GalleryConfig(this);
        }
    }
}
