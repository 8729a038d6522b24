/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published on JitPack only). This own small line-chart API keeps the members the app's
 * chart code calls; LineChart draws the given LineData itself.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/** One line: its points and how it is drawn. */
public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = Color.rgb(140, 234, 255);
    /**
     * Defaults to 1 dp here, while MPAndroidChart's LineDataSet starts at 2.5 dp.
     */
    private float lineWidth = 1f;
    private ValueFormatter valueFormatter;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getValues() { return entries; }
    public int getEntryCount() { return entries.size(); }
    public String getLabel() { return label; }

    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setCircleColor(int color) { this.circleColor = color; }
    public int getCircleColor() { return circleColor; }
    /** Line width in dp. */
    public void setLineWidth(float width) { this.lineWidth = width; }
    public float getLineWidth() { return lineWidth; }
    /** Formats the label drawn at each point; without one, the value with one decimal. */
    public void setValueFormatter(ValueFormatter f) { this.valueFormatter = f; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }

    public float getXMin() { float m = Float.MAX_VALUE; for (Entry e : entries) m = Math.min(m, e.getX()); return m; }
    public float getXMax() { float m = -Float.MAX_VALUE; for (Entry e : entries) m = Math.max(m, e.getX()); return m; }
    public float getYMin() { float m = Float.MAX_VALUE; for (Entry e : entries) m = Math.min(m, e.getY()); return m; }
    public float getYMax() { float m = -Float.MAX_VALUE; for (Entry e : entries) m = Math.max(m, e.getY()); return m; }
}
