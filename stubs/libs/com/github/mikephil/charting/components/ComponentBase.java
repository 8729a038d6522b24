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

    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
    public void setTextColor(int color) { mTextColor = color; }
    public int getTextColor() { return mTextColor; }
    /** Text size in sp. */
    public void setTextSize(float size) { mTextSize = size; }
    public float getTextSize() { return mTextSize; }
}
