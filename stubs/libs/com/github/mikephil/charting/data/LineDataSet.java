/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published on JitPack only). This own small line-chart API keeps the members the app's
 * chart code calls; LineChart draws the given LineData itself.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** One line: its points and how it is drawn. */
public class LineDataSet {
    private final List<Entry> entries;
    private String label;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = Color.rgb(140, 234, 255);
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private boolean drawCircles = true;
    private boolean drawValues = true;
    private boolean visible = true;
    private float valueTextSize = 9f;
    private int valueTextColor = Color.BLACK;
    private ValueFormatter valueFormatter;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<Entry>();
        this.label = label;
    }

    public List<Entry> getValues() { return entries; }
    public int getEntryCount() { return entries.size(); }
    public Entry getEntryForIndex(int index) { return entries.get(index); }
    public boolean addEntry(Entry e) { return e != null && entries.add(e); }
    public void clear() { entries.clear(); }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }

    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setCircleColor(int color) { this.circleColor = color; }
    public int getCircleColor() { return circleColor; }
    /** Line width in dp, limited to 0.2..10 as in the library. */
    public void setLineWidth(float width) { this.lineWidth = Math.max(0.2f, Math.min(10f, width)); }
    public float getLineWidth() { return lineWidth; }
    /** Circle radius in dp (at least 1). */
    public void setCircleRadius(float radius) { this.circleRadius = Math.max(1f, radius); }
    public float getCircleRadius() { return circleRadius; }
    public void setDrawCircles(boolean enabled) { this.drawCircles = enabled; }
    public boolean isDrawCirclesEnabled() { return drawCircles; }
    public void setDrawValues(boolean enabled) { this.drawValues = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
    public void setValueTextSize(float sp) { this.valueTextSize = sp; }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTextColor(int color) { this.valueTextColor = color; }
    public int getValueTextColor() { return valueTextColor; }
    public void setValueFormatter(ValueFormatter f) { this.valueFormatter = f; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }

    public float getXMin() { float m = Float.MAX_VALUE; for (Entry e : entries) m = Math.min(m, e.getX()); return m; }
    public float getXMax() { float m = -Float.MAX_VALUE; for (Entry e : entries) m = Math.max(m, e.getX()); return m; }
    public float getYMin() { float m = Float.MAX_VALUE; for (Entry e : entries) m = Math.min(m, e.getY()); return m; }
    public float getYMax() { float m = -Float.MAX_VALUE; for (Entry e : entries) m = Math.max(m, e.getY()); return m; }
}
