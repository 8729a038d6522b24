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
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A View that draws LineData: a legend row on top, the left (and right, when enabled) y axis with
 * labels, the x axis with labels from its ValueFormatter, grid lines, each data set's line through
 * its points sorted by x, its circles and its value labels, and the description text at the
 * bottom right. With no data it shows a no-data text.
 */
public class LineChart extends View {

    private static final String NO_DATA_TEXT = "No chart data available.";
    private static final float LEGEND_TEXT_SP = 10f, LEGEND_FORM_DP = 8f, CIRCLE_DP = 4f, VALUE_TEXT_SP = 9f;

    private LineData mData;
    private Description mDescription = new Description();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();
    private final RectF mContent = new RectF();

    /**
     * Only this two-argument constructor exists, and the view handles no touch input, so there is
     * no dragging, zooming or highlighting of values; MPAndroidChart's charts offer all three and
     * enable them by default.
     */
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridPaint.setStyle(Paint.Style.STROKE);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    /**
     * A null description fails in onDraw here, because it is read there without a check;
     * MPAndroidChart checks the description for null and then simply draws none.
     */
    public void setDescription(Description desc) { mDescription = desc; invalidate(); }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }

    // ------------------------------------------------------------ drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return;
        if (mData == null || mData.getEntryCount() <= 0) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(sp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, w / 2f, h / 2f, mTextPaint);
            return;
        }

        // value ranges
        float xMin = mData.getXMin(), xMax = mData.getXMax();
        // One x value: widen the range around it by more than a float step of that value.
        if (xMax <= xMin) { float pad = Math.max(1f, Math.abs(xMin) * 1e-3f); xMax = xMin + pad; xMin = xMin - pad; }
        float yMin = mData.getYMin(), yMax = mData.getYMax();
        float span = Math.abs(yMax - yMin);
        if (span == 0) span = Math.max(1f, Math.abs(yMax));
        // Both y axes share this one range, and only the left axis's custom minimum is applied; in
        // MPAndroidChart each axis computes its own range, and each data set is bound to one of
        // the two axes.
        yMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : yMin - span * 0.1f;
        yMax = yMax + span * 0.1f;
        if (yMax <= yMin) yMax = yMin + 1;

        // content area
        float legendH = sp(LEGEND_TEXT_SP) + dp(8);
        mTextPaint.setTextSize(sp(mAxisLeft.getTextSize()));
        float leftW = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()
                ? Math.max(mTextPaint.measureText(mAxisLeft.getFormattedLabel(yMax)), mTextPaint.measureText(mAxisLeft.getFormattedLabel(yMin))) + dp(6) : dp(4);
        mTextPaint.setTextSize(sp(mAxisRight.getTextSize()));
        float rightW = mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()
                ? Math.max(mTextPaint.measureText(mAxisRight.getFormattedLabel(yMax)), mTextPaint.measureText(mAxisRight.getFormattedLabel(yMin))) + dp(6) : dp(8);
        float xLabelH = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()
                ? sp(mXAxis.getTextSize()) * (1f + Math.abs((float) Math.sin(Math.toRadians(mXAxis.getLabelRotationAngle()))) * 3f) + dp(4) : 0;
        boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float descH = mDescription.isEnabled() && mDescription.getText() != null && !mDescription.getText().isEmpty() ? sp(mDescription.getTextSize()) + dp(4) : 0;
        mContent.set(getPaddingLeft() + leftW, getPaddingTop() + legendH + (xTop ? xLabelH : 0),
                w - getPaddingRight() - rightW, h - getPaddingBottom() - Math.max(descH, xTop ? 0 : xLabelH) - dp(2));
        if (mContent.width() <= 0 || mContent.height() <= 0) return;

        drawYAxis(canvas, mAxisLeft, yMin, yMax, true);
        drawYAxis(canvas, mAxisRight, yMin, yMax, false);
        drawXAxis(canvas, xMin, xMax, xTop);

        // lines, circles, values
        canvas.save();
        canvas.clipRect(mContent.left - dp(6), mContent.top - dp(20), mContent.right + dp(6), mContent.bottom + dp(6));
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            List<Entry> pts = new ArrayList<>(set.getValues());
            Collections.sort(pts, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry b) {
                    return Float.compare(a.getX(), b.getX());
                }
            });
            Path path = new Path();
            for (int i = 0; i < pts.size(); i++) {
                float px = toPx(pts.get(i).getX(), xMin, xMax), py = toPy(pts.get(i).getY(), yMin, yMax);
                if (i == 0) path.moveTo(px, py); else path.lineTo(px, py);
            }
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
            mLinePaint.setColor(set.getColor());
            canvas.drawPath(path, mLinePaint);
            mLinePaint.setStyle(Paint.Style.FILL);
            ValueFormatter f = set.getValueFormatter() != null ? set.getValueFormatter() : new ValueFormatter() { };
            for (Entry e : pts) {
                float px = toPx(e.getX(), xMin, xMax), py = toPy(e.getY(), yMin, yMax);
                mLinePaint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, dp(CIRCLE_DP), mLinePaint);
                String label = f.getFormattedValue(e.getY());
                if (label != null && !label.isEmpty()) {
                    mTextPaint.setColor(Color.BLACK);
                    mTextPaint.setTextSize(sp(VALUE_TEXT_SP));
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, px, py - dp(CIRCLE_DP) - dp(3), mTextPaint);
                }
            }
        }
        canvas.restore();

        drawLegend(canvas);
        if (descH > 0) {
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextSize(sp(mDescription.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), w - getPaddingRight() - dp(5), h - getPaddingBottom() - dp(5), mTextPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float yMin, float yMax, boolean left) {
        if (!axis.isEnabled()) return;
        float x = left ? mContent.left : mContent.right;
        if (axis.isDrawAxisLineEnabled()) {
            mGridPaint.setColor(Color.GRAY);
            mGridPaint.setStrokeWidth(dp(1));
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mGridPaint);
        }
        float[] ticks = ticks(yMin, yMax, axis.getLabelCount(), axis.getGranularity());
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextSize(sp(axis.getTextSize()));
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float v : ticks) {
            float y = toPy(v, yMin, yMax);
            // Only the left axis draws horizontal grid lines here; MPAndroidChart also draws them
            // for the right axis when that axis has grid lines enabled.
            if (left && axis.isDrawGridLinesEnabled()) {
                mGridPaint.setColor(Color.LTGRAY);
                mGridPaint.setStrokeWidth(dp(0.5f));
                canvas.drawLine(mContent.left, y, mContent.right, y, mGridPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(axis.getFormattedLabel(v), left ? x - dp(3) : x + dp(3), y + sp(axis.getTextSize()) / 3f, mTextPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas, float xMin, float xMax, boolean top) {
        if (!mXAxis.isEnabled()) return;
        mGridPaint.setStrokeWidth(dp(1));
        if (mXAxis.isDrawAxisLineEnabled()) {
            mGridPaint.setColor(Color.GRAY);
            float y = top ? mContent.top : mContent.bottom;
            canvas.drawLine(mContent.left, y, mContent.right, y, mGridPaint);
        }
        float[] ticks = ticks(xMin, xMax, mXAxis.getLabelCount(), mXAxis.getGranularity());
        float textSize = sp(mXAxis.getTextSize());
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (float v : ticks) {
            float x = toPx(v, xMin, xMax);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mGridPaint.setColor(Color.LTGRAY);
                mGridPaint.setStrokeWidth(dp(0.5f));
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mGridPaint);
            }
            if (!mXAxis.isDrawLabelsEnabled()) continue;
            String label = mXAxis.getFormattedLabel(v);
            if (label == null || label.isEmpty()) continue;
            float y = top ? mContent.top - dp(3) : mContent.bottom + textSize + dp(2);
            canvas.save();
            canvas.rotate(mXAxis.getLabelRotationAngle(), x, y);
            canvas.drawText(label, x, y, mTextPaint);
            canvas.restore();
        }
    }

    /**
     * The legend is drawn as a row above the content area; MPAndroidChart places its legend at the
     * bottom left by default.
     */
    private void drawLegend(Canvas canvas) {
        float x = mContent.left;
        float size = dp(LEGEND_FORM_DP);
        float textSize = sp(LEGEND_TEXT_SP);
        float baseline = getPaddingTop() + dp(2) + textSize;
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mLinePaint.setStyle(Paint.Style.FILL);
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getLabel() == null) continue;
            mLinePaint.setColor(set.getColor());
            canvas.drawRect(x, baseline - textSize / 2f - size / 2f, x + size, baseline - textSize / 2f + size / 2f, mLinePaint);
            x += size + dp(4);
            canvas.drawText(set.getLabel(), x, baseline, mTextPaint);
            x += mTextPaint.measureText(set.getLabel()) + dp(10);
        }
    }

    /** Label values between min and max: about count of them, steps no finer than granularity (RadarChart uses it too). */
    static float[] ticks(float min, float max, int count, float granularity) {
        double raw = (max - min) / (count - 1);
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / mag;
        double step = (norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * mag;
        if (granularity > 0 && step < granularity) step = granularity;
        double first = Math.ceil(min / step) * step;
        List<Float> out = new ArrayList<>();
        for (double v = first; v <= max + step * 1e-6 && out.size() < 100; v += step) out.add((float) v);
        float[] t = new float[out.size()];
        for (int i = 0; i < t.length; i++) t[i] = out.get(i);
        return t;
    }

    private float toPx(float x, float xMin, float xMax) {
        return mContent.left + (x - xMin) / (xMax - xMin) * mContent.width();
    }

    private float toPy(float y, float yMin, float yMax) {
        return mContent.bottom - (y - yMin) / (yMax - yMin) * mContent.height();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }
}
