/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published on JitPack only). This own small line-chart API keeps the members the app's
 * chart code calls; LineChart draws the given LineData itself.
 */
package com.github.mikephil.charting.data;

/** One data point. */
public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }
    public float getY() { return y; }
}
