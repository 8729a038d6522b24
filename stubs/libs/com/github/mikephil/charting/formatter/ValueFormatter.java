/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published on JitPack only). This own small line-chart API keeps the members the app's
 * chart code calls; LineChart draws the given LineData itself.
 */
package com.github.mikephil.charting.formatter;

/** Turns chart values into label text; override getFormattedValue. */
public abstract class ValueFormatter {

    /** The label for a value; by default the value with one decimal. */
    public String getFormattedValue(float value) {
        // Always one fixed decimal; MPAndroidChart's ValueFormatter returns String.valueOf(value).
        return String.format(java.util.Locale.ROOT, "%.1f", value);
    }
}
