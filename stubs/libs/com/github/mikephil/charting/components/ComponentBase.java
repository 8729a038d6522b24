/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published on JitPack only). This own small line-chart API keeps the members the app's
 * chart code calls; LineChart draws the given LineData itself.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Shared settings of the chart's parts: enabled, text colour and size (sp). */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    protected float mTextSize = 10f;
    protected float mXOffset = 5f;
    protected float mYOffset = 5f;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
    public void setTextColor(int color) { mTextColor = color; }
    public int getTextColor() { return mTextColor; }
    /** Text size in sp, limited to 6..24 as in the library. */
    public void setTextSize(float size) { mTextSize = Math.max(6f, Math.min(24f, size)); }
    public float getTextSize() { return mTextSize; }
    public void setXOffset(float dp) { mXOffset = dp; }
    public float getXOffset() { return mXOffset; }
    public void setYOffset(float dp) { mYOffset = dp; }
    public float getYOffset() { return mYOffset; }
}
