/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published on JitPack only). This own small line-chart API keeps the members the app's
 * chart code calls; LineChart draws the given LineData itself.
 */
package com.github.mikephil.charting.components;

/** The row of colour keys and data set labels drawn above the chart. */
public class Legend extends ComponentBase {
    private float formSize = 8f;

    /** Size of each colour square in dp. */
    public void setFormSize(float dp) { formSize = dp; }
    public float getFormSize() { return formSize; }
}
