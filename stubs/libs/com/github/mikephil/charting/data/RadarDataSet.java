/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published on JitPack only). This own small line- and radar-chart API keeps the members
 * the app's chart code calls; LineChart and RadarChart draw the given data themselves.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

/** One polygon of a radar chart: a value per spoke and how it is drawn. */
public class RadarDataSet implements IRadarDataSet {
    private final List<RadarEntry> entries;
    private int color = Color.rgb(140, 234, 255);
    private int fillColor = Color.rgb(140, 234, 255);
    private int fillAlpha = 85;
    private boolean drawFilled;
    private float lineWidth = 2.5f;

    /** The label would name the set in the legend, which the radar chart does not draw. */
    public RadarDataSet(List<RadarEntry> entries, String label) {
        // The label is dropped, whereas MPAndroidChart's RadarDataSet keeps it for getLabel and
        // the legend.
        this.entries = entries;
    }

    @Override public int getEntryCount() { return entries.size(); }
    @Override public RadarEntry getEntryForIndex(int index) { return entries.get(index); }
    @Override public float getYMin() { float m = Float.MAX_VALUE; for (RadarEntry e : entries) m = Math.min(m, e.getY()); return m; }
    @Override public float getYMax() { float m = -Float.MAX_VALUE; for (RadarEntry e : entries) m = Math.max(m, e.getY()); return m; }

    public void setColor(int color) { this.color = color; }
    @Override public int getColor() { return color; }
    public void setFillColor(int color) { this.fillColor = color; }
    @Override public int getFillColor() { return fillColor; }
    /** Fill alpha 0..255. */
    public void setFillAlpha(int alpha) { this.fillAlpha = alpha; }
    @Override public int getFillAlpha() { return fillAlpha; }
    public void setDrawFilled(boolean filled) { this.drawFilled = filled; }
    @Override public boolean isDrawFilledEnabled() { return drawFilled; }
    /** Line width in dp. */
    public void setLineWidth(float width) { this.lineWidth = width; }
    @Override public float getLineWidth() { return lineWidth; }
    /** Highlighting (touch) is not offered. */
    public void setDrawHighlightCircleEnabled(boolean enabled) { }
    /**
     * Also ignored, while in MPAndroidChart it turns the highlight lines on or off.
     */
    public void setDrawHighlightIndicators(boolean enabled) { }
}
