/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published on JitPack only). This own small line- and radar-chart API keeps the members
 * the app's chart code calls; LineChart and RadarChart draw the given data themselves.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Shared settings of the chart's parts: enabled, text colour and size (sp), label offsets (dp). */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    /**
     * Stored as given; MPAndroidChart's setTextSize clamps the size to 6..24 and converts it to
     * pixels.
     */
    protected float mTextSize = 10f;
    protected float mXOffset = 5f;
    protected float mYOffset = 5f;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
    public void setTextColor(int color) { mTextColor = color; }
    public int getTextColor() { return mTextColor; }
    /** Text size in sp. */
    public void setTextSize(float size) { mTextSize = size; }
    public float getTextSize() { return mTextSize; }
    /** Horizontal label offset in dp (RadarChart's x labels use it; LineChart ignores it). */
    public void setXOffset(float offset) { mXOffset = offset; }
    public float getXOffset() { return mXOffset; }
    /** Vertical label offset in dp (as the horizontal one). */
    public void setYOffset(float offset) { mYOffset = offset; }
    public float getYOffset() { return mYOffset; }
}
