/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published on JitPack only). This own small line-chart API keeps the members the app's
 * chart code calls; LineChart draws the given LineData itself.
 */
package com.github.mikephil.charting.components;

/** A vertical axis (the chart has a left and a right one). */
public class YAxis extends AxisBase {
}
