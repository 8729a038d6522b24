/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published on JitPack only). This own small line-chart API keeps the members the app's
 * chart code calls; LineChart draws the given LineData itself.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;

/** Turns chart values into label text; override getFormattedValue. */
public abstract class ValueFormatter {

    /** The label for a value; by default the value with one decimal. */
    public String getFormattedValue(float value) {
        return String.format(java.util.Locale.ROOT, "%.1f", value);
    }

    /** The label of an axis value; by default getFormattedValue(value). */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    /** The label drawn at a data point; by default getFormattedValue(entry.getY()). */
    public String getPointLabel(Entry entry) {
        return getFormattedValue(entry.getY());
    }
}
