/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published on JitPack only). This own small line- and radar-chart API keeps the members
 * the app's chart code calls; LineChart and RadarChart draw the given data themselves.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Settings shared by the x and y axes. */
public abstract class AxisBase extends ComponentBase {
    protected ValueFormatter mAxisValueFormatter;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected int mLabelCount = 6;
    protected float mGranularity;
    protected boolean mCustomAxisMin;
    protected float mAxisMinimum;
    protected boolean mCustomAxisMax;
    protected float mAxisMaximum;

    public void setValueFormatter(ValueFormatter f) { mAxisValueFormatter = f; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }

    /** Wanted number of labels (at least 2); force (exact count) is not offered. */
    public void setLabelCount(int count, boolean force) { mLabelCount = Math.max(2, count); }
    public int getLabelCount() { return mLabelCount; }

    /** The smallest step between labels; 0 (the default) for none. */
    public void setGranularity(float granularity) { mGranularity = granularity; }
    public float getGranularity() { return mGranularity; }

    public void setAxisMinimum(float min) { mCustomAxisMin = true; mAxisMinimum = min; }
    public boolean isAxisMinCustom() { return mCustomAxisMin; }
    public float getAxisMinimum() { return mAxisMinimum; }
    public void setAxisMaximum(float max) { mCustomAxisMax = true; mAxisMaximum = max; }
    public boolean isAxisMaxCustom() { return mCustomAxisMax; }
    public float getAxisMaximum() { return mAxisMaximum; }

    /** The label text of an axis value: the formatter's, else the value with up to 1 decimal. */
    public String getFormattedLabel(float value) {
        // Takes the axis value itself, unlike MPAndroidChart's getFormattedLabel(int), which takes
        // the index of a computed label entry; RadarChart passes the spoke index as the value.
        if (mAxisValueFormatter != null) return mAxisValueFormatter.getFormattedValue(value);
        if (value == Math.rint(value)) return String.valueOf((long) value);
        return String.format(java.util.Locale.ROOT, "%.1f", value);
    }
}
