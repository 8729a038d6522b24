/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published on JitPack only). This own small line- and radar-chart API keeps the members
 * the app's chart code calls; LineChart and RadarChart draw the given data themselves.
 */
package com.github.mikephil.charting.animation;

/** Easing curves for chart animations: each maps the elapsed share of the time (0..1) to progress (0..1). */
public final class Easing {

    public interface EasingFunction {
        float getInterpolation(float input);
    }

    private Easing() { }

    public static final EasingFunction EaseInOutQuad = t -> t < 0.5f ? 2f * t * t : 1f - 2f * (1f - t) * (1f - t);
}
