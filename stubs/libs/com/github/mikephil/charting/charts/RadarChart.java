/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
 * (it is published on JitPack only). This own small line- and radar-chart API keeps the members
 * the app's chart code calls; LineChart and RadarChart draw the given data themselves.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A View that draws RadarData: the web (a spoke per entry index, the first pointing up, and a ring
 * per y axis label step), each data set's polygon and value labels, the x axis labels at the spoke
 * ends and the y axis labels. The legend and the description, which the app turns off, are not
 * drawn. The radius spans the y axis minimum (set, else 0) to maximum (set, else the data's). No
 * data shows a no-data text.
 */
public class RadarChart extends View {

    /**
     * Value labels always use this default one-decimal formatter, unlike MPAndroidChart, where a
     * data set or the chart data can be given its own value formatter; this stub offers no setter
     * for one.
     */
    private static final ValueFormatter VALUE_FORMATTER = new ValueFormatter() { };

    private RadarData mData;
    private final Description mDescription = new Description();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mYAxis = new YAxis();
    private final Legend mLegend = new Legend();
    private float mWebLineWidth = 2.5f, mWebLineWidthInner = 1.5f;
    private int mWebColor = Color.rgb(122, 122, 122), mWebColorInner = Color.rgb(122, 122, 122), mWebAlpha = 150;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG), mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only the layout-inflation constructor is offered, unlike MPAndroidChart's RadarChart, which
     * also has (Context) and (Context, AttributeSet, int) constructors.
     */
    public RadarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(RadarData data) { mData = data; invalidate(); }
    public Description getDescription() { return mDescription; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getYAxis() { return mYAxis; }
    public Legend getLegend() { return mLegend; }

    /** The web: spokes (outer) and rings (inner), line widths in dp, one alpha (0..255) for all. */
    public void setWebLineWidth(float width) { mWebLineWidth = width; }
    public void setWebColor(int color) { mWebColor = color; }
    public void setWebLineWidthInner(float width) { mWebLineWidthInner = width; }
    public void setWebColorInner(int color) { mWebColorInner = color; }
    public void setWebAlpha(int alpha) { mWebAlpha = alpha; }
    /** The chart is never rotated by touch. */
    public void setRotationEnabled(boolean enabled) { }

    /** Not animated: the chart just draws its final state; the durations and curves are accepted only. */
    public void animateXY(int durationX, int durationY, Easing.EasingFunction easingX, Easing.EasingFunction easingY) { invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return;
        if (mData == null || mData.getEntryCount() <= 0) {
            text(Color.rgb(247, 189, 51), sp(12), Paint.Align.CENTER);
            canvas.drawText("No chart data available.", w / 2f, h / 2f, mTextPaint);
            return;
        }
        int n = mData.getMaxEntryCount();
        float yMin = mYAxis.isAxisMinCustom() ? mYAxis.getAxisMinimum() : Math.min(0f, mData.getYMin());
        float yMax = mYAxis.isAxisMaxCustom() ? mYAxis.getAxisMaximum() : mData.getYMax();
        if (yMax <= yMin) yMax = yMin + 1;
        float[] ticks = LineChart.ticks(yMin, yMax, mYAxis.getLabelCount(), mYAxis.getGranularity());
        float step = ticks.length > 1 ? ticks[1] - ticks[0] : 0;
        if (!mYAxis.isAxisMaxCustom() && step > 0) yMax = ticks[0] + (float) Math.ceil((yMax - ticks[0]) / step - 1e-3) * step; // out to a label step

        // layout: room for the x labels around the web
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        mTextPaint.setTextSize(sp(mXAxis.getTextSize()));
        float ascent = -mTextPaint.ascent(), descent = mTextPaint.descent(), labelW = 0;
        String[] labels = new String[n];
        for (int i = 0; i < n && xLabels; i++) {
            labels[i] = mXAxis.getFormattedLabel(i);
            if (labels[i] != null) labelW = Math.max(labelW, mTextPaint.measureText(labels[i]));
        }
        float left = getPaddingLeft(), top = getPaddingTop(), right = w - getPaddingRight(), bottom = h - getPaddingBottom();
        float cx = (left + right) / 2f, cy = (top + bottom) / 2f, gap = dp(3);
        float radius = xLabels ? Math.min((right - left) / 2f - labelW - gap - dp(mXAxis.getXOffset()), (bottom - top) / 2f - ascent - descent - gap - dp(mXAxis.getYOffset()))
                : Math.min(right - left, bottom - top) / 2f - dp(4);
        if (radius <= 0) return;
        float scale = radius / (yMax - yMin);

        // web: spokes, then a ring per y label step and the outer ring
        paint(Paint.Style.STROKE, alpha(mWebColor, mWebAlpha), mWebLineWidth);
        for (int i = 0; i < n; i++) canvas.drawLine(cx, cy, px(cx, i, n, radius), py(cy, i, n, radius), mPaint);
        List<Float> rings = new ArrayList<>();
        for (float v : ticks) if (v > yMin && v < yMax - (yMax - yMin) * 1e-3f) rings.add(v);
        rings.add(yMax);
        paint(Paint.Style.STROKE, alpha(mWebColorInner, mWebAlpha), mWebLineWidthInner);
        for (float v : rings) canvas.drawPath(polygon(cx, cy, n, null, (v - yMin) * scale), mPaint);

        // data sets: fill, outline, values
        for (IRadarDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            float[] r = new float[set.getEntryCount()];
            for (int i = 0; i < r.length; i++) r[i] = Math.max(0f, (set.getEntryForIndex(i).getY() - yMin) * scale);
            Path path = polygon(cx, cy, n, r, 0);
            if (set.isDrawFilledEnabled()) canvas.drawPath(path, paint(Paint.Style.FILL, alpha(set.getFillColor(), set.getFillAlpha()), 0));
            canvas.drawPath(path, paint(Paint.Style.STROKE, set.getColor(), set.getLineWidth()));
            if (!mData.isDrawValuesEnabled()) continue;
            text(mData.getValueTextColor(), sp(mData.getValueTextSize()), Paint.Align.CENTER);
            for (int i = 0; i < r.length; i++)
                canvas.drawText(VALUE_FORMATTER.getFormattedValue(set.getEntryForIndex(i).getY()), px(cx, i, n, r[i]), py(cy, i, n, r[i]) - dp(4), mTextPaint);
        }

        // y labels along the first spoke, x labels beyond the spoke ends
        if (mYAxis.isEnabled() && mYAxis.isDrawLabelsEnabled()) {
            text(mYAxis.getTextColor(), sp(mYAxis.getTextSize()), Paint.Align.LEFT);
            for (float v : rings) canvas.drawText(mYAxis.getFormattedLabel(v), cx + dp(3), cy - (v - yMin) * scale + sp(mYAxis.getTextSize()) / 3f, mTextPaint);
        }
        if (xLabels) {
            text(mXAxis.getTextColor(), sp(mXAxis.getTextSize()), Paint.Align.CENTER);
            for (int i = 0; i < n; i++) {
                if (labels[i] == null || labels[i].isEmpty()) continue;
                float cos = (float) Math.cos(angle(i, n)), sin = (float) Math.sin(angle(i, n));
                float x = cx + cos * (radius + gap + dp(mXAxis.getXOffset())), y = cy + sin * (radius + gap + dp(mXAxis.getYOffset()));
                mTextPaint.setTextAlign(cos > 0.3f ? Paint.Align.LEFT : cos < -0.3f ? Paint.Align.RIGHT : Paint.Align.CENTER);
                canvas.drawText(labels[i], x, sin > 0.3f ? y + ascent : sin < -0.3f ? y - descent : y + (ascent - descent) / 2f, mTextPaint);
            }
        }
    }

    /** The closed polygon through spoke i (of n) at radius r[i], or through all n spokes at radius ring when r is null. */
    private static Path polygon(float cx, float cy, int n, float[] r, float ring) {
        Path path = new Path();
        for (int i = 0; i < (r != null ? r.length : n); i++) {
            float ri = r != null ? r[i] : ring;
            if (i == 0) path.moveTo(px(cx, i, n, ri), py(cy, i, n, ri)); else path.lineTo(px(cx, i, n, ri), py(cy, i, n, ri));
        }
        path.close();
        return path;
    }

    /** Sets up mPaint: style, colour and stroke width in dp. */
    private Paint paint(Paint.Style style, int color, float width) { mPaint.setStyle(style); mPaint.setColor(color); mPaint.setStrokeWidth(dp(width)); return mPaint; }
    private static int alpha(int color, int alpha) { return (color & 0xFFFFFF) | (alpha << 24); }

    private void text(int color, float size, Paint.Align align) { mTextPaint.setColor(color); mTextPaint.setTextSize(size); mTextPaint.setTextAlign(align); }

    /** Spoke i of n in radians: the first points up, the others follow clockwise. */
    private static double angle(int i, int n) { return Math.toRadians(-90.0 + 360.0 * i / n); }
    private static float px(float cx, int i, int n, float r) { return cx + r * (float) Math.cos(angle(i, n)); }
    private static float py(float cy, int i, int n, float r) { return cy + r * (float) Math.sin(angle(i, n)); }

    private float dp(float v) { return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics()); }
    private float sp(float v) { return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics()); }
}
