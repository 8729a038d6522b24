/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published on JitPack only). This own small line- and radar-chart API keeps the members
 * the app's chart code calls; LineChart and RadarChart draw the given data themselves.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.ArrayList;
import java.util.List;

/** The polygons a RadarChart draws, in legend order, and how their value labels look. */
public class RadarData {
    private final List<IRadarDataSet> dataSets;
    private boolean drawValues = true;
    private float valueTextSize = 9f;
    private int valueTextColor = Color.BLACK;

    public RadarData(List<IRadarDataSet> sets) {
        dataSets = new ArrayList<>(sets);
    }

    public List<IRadarDataSet> getDataSets() { return dataSets; }

    public int getEntryCount() {
        int n = 0;
        for (IRadarDataSet s : dataSets) n += s.getEntryCount();
        return n;
    }

    /** The number of spokes: the most entries in one set. */
    public int getMaxEntryCount() {
        int n = 0;
        for (IRadarDataSet s : dataSets) n = Math.max(n, s.getEntryCount());
        return n;
    }

    public float getYMin() { float m = Float.MAX_VALUE; for (IRadarDataSet s : dataSets) if (s.getEntryCount() > 0) m = Math.min(m, s.getYMin()); return m; }
    public float getYMax() { float m = -Float.MAX_VALUE; for (IRadarDataSet s : dataSets) if (s.getEntryCount() > 0) m = Math.max(m, s.getYMax()); return m; }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    /** Value label size in sp. */
    public void setValueTextSize(float size) { valueTextSize = size; }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public int getValueTextColor() { return valueTextColor; }
}
