/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published on JitPack only). This own small line-chart API keeps the members the app's
 * chart code calls; LineChart draws the given LineData itself.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The lines a LineChart draws, in legend order. */
public class LineData {
    private final List<LineDataSet> dataSets;

    public LineData() {
        dataSets = new ArrayList<>();
    }

    public LineData(LineDataSet... sets) {
        dataSets = new ArrayList<>(Arrays.asList(sets));
    }

    public LineData(List<LineDataSet> sets) {
        dataSets = new ArrayList<>(sets);
    }

    public void addDataSet(LineDataSet set) {
        if (set != null) dataSets.add(set);
    }

    public boolean removeDataSet(LineDataSet set) { return dataSets.remove(set); }
    public List<LineDataSet> getDataSets() { return dataSets; }
    public int getDataSetCount() { return dataSets.size(); }
    public LineDataSet getDataSetByIndex(int i) { return i >= 0 && i < dataSets.size() ? dataSets.get(i) : null; }

    public LineDataSet getDataSetByLabel(String label) {
        for (LineDataSet s : dataSets) if (label != null && label.equals(s.getLabel())) return s;
        return null;
    }

    public int getEntryCount() {
        int n = 0;
        for (LineDataSet s : dataSets) n += s.getEntryCount();
        return n;
    }

    public float getXMin() { float m = Float.MAX_VALUE; for (LineDataSet s : dataSets) if (s.getEntryCount() > 0) m = Math.min(m, s.getXMin()); return m; }
    public float getXMax() { float m = -Float.MAX_VALUE; for (LineDataSet s : dataSets) if (s.getEntryCount() > 0) m = Math.max(m, s.getXMax()); return m; }
    public float getYMin() { float m = Float.MAX_VALUE; for (LineDataSet s : dataSets) if (s.getEntryCount() > 0) m = Math.min(m, s.getYMin()); return m; }
    public float getYMax() { float m = -Float.MAX_VALUE; for (LineDataSet s : dataSets) if (s.getEntryCount() > 0) m = Math.max(m, s.getYMax()); return m; }

    /** Applies the formatter to every data set. */
    public void setValueFormatter(com.github.mikephil.charting.formatter.ValueFormatter f) {
        for (LineDataSet s : dataSets) s.setValueFormatter(f);
    }

    /** Sets whether every data set draws its values. */
    public void setDrawValues(boolean enabled) {
        for (LineDataSet s : dataSets) s.setDrawValues(enabled);
    }
}
