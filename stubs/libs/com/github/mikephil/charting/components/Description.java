/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published on JitPack only). This own small line-chart API keeps the members the app's
 * chart code calls; LineChart draws the given LineData itself.
 */
package com.github.mikephil.charting.components;

/** The text drawn at the chart's bottom right corner. */
public class Description extends ComponentBase {
    /**
     * Empty by default, unlike MPAndroidChart's "Description Label".
     */
    private String text = "";

    public Description() {
        mTextSize = 8f;
    }

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
}
