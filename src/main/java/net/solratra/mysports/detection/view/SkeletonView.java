/*
 * Keeps the overlay's state in two parts. Joint data is per view and is set through setPoints. The
 * body-found flag and training seconds are static and are changed from other threads through the
 * static setters. Those setters redraw through the static current reference, which the constructor
 * and onAttachedToWindow point at the newest view and onDetachedFromWindow clears.
 */
package net.solratra.mysports.detection.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.solratra.mysports.detection.model.BodyUtils;

/**
 * Transparent overlay above the camera preview. It draws the 14 joints and the limbs between them
 * (through BodyUtils), coloured green while the pose engine finds the body and orange otherwise,
 * and the training time that the server last reported.
 */
public class SkeletonView extends View {
    /**
     * volatile so that a write from the pose thread is seen by onDraw on the main thread.
     */
    private static volatile boolean findSuccessFlag = false;
    /** Training time in seconds; below 0 nothing is shown. */
    private static volatile int showTimeValues = -1;
    /**
     * Only one view at a time receives refreshes from the static setters: the last one constructed
     * or attached.
     */
    private static SkeletonView current;

    /**
     * One colour entry per joint, with all 14 joints set to the same colour.
     */
    private static final int[] COLORS_FOUND = fill(Color.rgb(0x4C, 0xAF, 0x50));
    private static final int[] COLORS_SEARCHING = fill(Color.rgb(0xFF, 0x98, 0x00));

    private final BodyUtils bodyUtils = new BodyUtils();
    private boolean hasPoints = false;
    private final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SkeletonView(Context context) {
        this(context, null);
    }

    public SkeletonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        timePaint.setColor(Color.WHITE);
        timePaint.setTextSize(48);
        // Set here as well as on attach, so a view created but not yet attached already receives
        // refreshes.
        current = this;
    }

    private static int[] fill(int color) {
        int[] a = new int[14];
        java.util.Arrays.fill(a, color);
        return a;
    }

    /** Called by the pose thread after each body check. */
    public static void setFindSuccessFlag(boolean found) {
        findSuccessFlag = found;
        refresh();
    }

    public static boolean getFindSuccessFlag() {
        return findSuccessFlag;
    }

    /** The training time in seconds, as the server reports it (0 when a session starts). */
    public static void setShowTimeValues(int seconds) {
        showTimeValues = seconds;
        refresh();
    }

    public static int getShowTimeValues() {
        return showTimeValues;
    }

    private static void refresh() {
        // Read once into a local so that a detach between the null check and the call cannot clear
        // it mid-use.
        SkeletonView v = current;
        if (v != null) {
            // postInvalidate may be called from any thread. The redraw happens later on the main
            // thread.
            v.postInvalidate();
        }
    }

    /**
     * Sets the joints to draw: view position = point / modelRatio / ratioX (x) or / ratioY (y),
     * the same mapping PoseEstimatorThread.poseFrameListUpdate uses. Call on the main thread.
     */
    public void setPoints(float[][] points, float modelRatio, float ratioX, float ratioY) {
        bodyUtils.setBodyDrawPoint(points, modelRatio, ratioX, ratioY);
        // Until the first setPoints call, onDraw skips the skeleton and draws only the time.
        hasPoints = true;
        invalidate();
    }

    /** The joints as drawn, in view pixels: [0] = x, [1] = y; empty before the first frame. */
    public float[][] getDrawnPoints() {
        // Copies into a new 2 x N array, so changes by the caller do not reach the drawing data.
        float[][] p = new float[2][BodyUtils.mBodyDrawPoint.size()];
        for (int i = 0; i < p[0].length; i++) {
            p[0][i] = BodyUtils.mBodyDrawPoint.get(i).x;
            p[1][i] = BodyUtils.mBodyDrawPoint.get(i).y;
        }
        return p;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        current = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared only if it still points here, so an older view detaching does not unset a newer
        // one.
        if (current == this) {
            current = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasPoints) {
            BodyUtils.drawBodySkeleton(canvas, getWidth(), getHeight(),
                    findSuccessFlag ? COLORS_FOUND : COLORS_SEARCHING);
        }
        // Read once so that the check and the formatted text use the same value.
        int t = showTimeValues;
        if (t >= 0) {
            // Minutes are not wrapped into hours. 125 seconds shows 02:05 and 3725 shows 62:05.
            // The text sits 40 px from the left and 60 px above the bottom.
            canvas.drawText(String.format("训练时长 %02d:%02d", t / 60, t % 60), 40, getHeight() - 60, timePaint);
        }
    }
}
