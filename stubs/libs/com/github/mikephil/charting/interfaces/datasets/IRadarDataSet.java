/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published on JitPack only). This own small line- and radar-chart API keeps the members
 * the app's chart code calls; LineChart and RadarChart draw the given data themselves.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.RadarEntry;

/** What RadarChart reads from a radar data set. */
public interface IRadarDataSet {
    int getEntryCount();
    RadarEntry getEntryForIndex(int index);
    float getYMin();
    float getYMax();
    int getColor();
    int getFillColor();
    /** Fill alpha 0..255. */
    int getFillAlpha();
    boolean isDrawFilledEnabled();
    /** Line width in dp. */
    float getLineWidth();
}
