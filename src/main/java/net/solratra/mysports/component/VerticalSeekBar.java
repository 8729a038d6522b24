/*
 * Draws a value on a vertical bar: a grey track between the top and bottom padding, a coloured
 * segment from the bottom up to the value, and a circular thumb at its end. The track is inset by
 * the thumb radius at both ends, so the thumb stays inside the view. Setters clamp their input and
 * call invalidate, and the stroke width applies to both the track and the fill.
 */
package net.solratra.mysports.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 竖直进度条：a vertical track with the progress filled from the bottom and a round thumb at the
 * progress point. ElementPlayerActivity uses it only to show a track's volume (0..100) while the
 * volume handle is dragged, so it draws the value and takes no input.
 */
public class VerticalSeekBar extends View {

    private Paint mTrackPaint;
    private Paint mProgressPaint;
    /**
     * Stroke width in raw pixels, not scaled by density.
     */
    private int mInnerProgressWidthPx = 5;
    private int mMaxProgress = 100;
    private int mProgress = 0;
    private float mThumbRadius;

    public VerticalSeekBar(Context context) {
        super(context);
        init();
    }

    public VerticalSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 6 dp in pixels; it is also the inset at both ends of the track.
        mThumbRadius = 6 * getResources().getDisplayMetrics().density;
        mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrackPaint.setColor(Color.parseColor("#e1e1ea"));
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(Color.parseColor("#3FA8AB"));
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 设置进度条宽度（px）
     */
    public void setmInnerProgressWidthPx(int widthPx) {
        mInnerProgressWidthPx = widthPx;
        invalidate();
    }

    /**
     * 设置最大进度
     */
    public void setMaxProgress(int maxProgress) {
        // A max below 1 is raised to 1, which keeps the division in onDraw away from zero; the
        // current progress is then clamped again to the new max.
        mMaxProgress = Math.max(1, maxProgress);
        setProgress(mProgress);
    }

    /**
     * 设置进度，limited to 0..maxProgress
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMaxProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float top = getPaddingTop() + mThumbRadius;
        float bottom = getHeight() - getPaddingBottom() - mThumbRadius;
        // A view too short to hold two thumb radii between its paddings draws nothing.
        if (bottom <= top) {
            return;
        }
        mTrackPaint.setStrokeWidth(mInnerProgressWidthPx);
        mProgressPaint.setStrokeWidth(mInnerProgressWidthPx);
        canvas.drawLine(centerX, top, centerX, bottom, mTrackPaint);
        // The arithmetic is float because bottom - top is float: with top 10, bottom 110, progress
        // 30 and max 100, progressY is 110 - 100 * 30 / 100 = 80.
        float progressY = bottom - (bottom - top) * mProgress / mMaxProgress;
        canvas.drawLine(centerX, bottom, centerX, progressY, mProgressPaint);
        canvas.drawCircle(centerX, progressY, mThumbRadius, mProgressPaint);
    }
}
