/*
 * Turns fourteen detected joint positions into drawing coordinates and draws them as a stick
 * figure on an Android Canvas. setBodyDrawPoint scales raw points into the shared static list
 * mBodyDrawPoint. checkPoints tests that list for a plausible upright pose, and drawBodySkeleton
 * draws bones and numbered joint dots only when that test returns 0. All state is static and
 * shared by every caller, but the list is only created in the constructor, so a BodyUtils must be
 * constructed before any static method here runs. Joint order follows the BodyParts14 indices.
 */
package net.solratra.mysports.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;

/**
 * Operations on joints data
 *
 */
public class BodyUtils {

    /**
     * Single paint shared by every draw call and changed in place, so each draw sets the color it
     * needs first; the last text size set, 30, stays on it.
     */
    public static Paint mBodyPaint = new Paint();
    /**
     * Joint positions in drawing coordinates, indexed by BodyParts14; null until the constructor
     * runs, and exactly 14 points after setBodyDrawPoint.
     */
    public static ArrayList<PointF> mBodyDrawPoint;

    /**
     * 返回两点之间的距离
     */
    public static float getDistance(float x1, float y1, float x2, float y2) {
        // Euclidean distance from (x1, y1) to (x2, y2); for example (0, 0) to (3, 4) gives 5.
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * constructor
     */
    public BodyUtils() {
        // Each new instance replaces the shared list, dropping points set through an earlier
        // instance.
        mBodyDrawPoint = new ArrayList<>();
    }

    /**
     * 将检测到的点按比例换算为绘制坐标
     */
    public final void setBodyDrawPoint(float[][] points, float scale, float ratioX, float ratioY) {
        // points needs two rows of at least 14 entries: row 0 holds x and row 1 holds y. For
        // example, x = 200, scale = 2 and ratioX = 50 give 2.
        int i;
        float x, y;
        // Clearing first keeps the list at exactly 14 entries, which checkPoints requires.
        mBodyDrawPoint.clear();
        for (i = 0; i <= 13; i++) {
            x = points[0][i] / scale / ratioX;
            y = points[1][i] / scale / ratioY;
            mBodyDrawPoint.add(new PointF(x, y));
        }
    }

    /**
     * 在画布上绘制出骨架
     */
    public static void drawBodySkeleton(Canvas canvas, int width, int height, int[] bodyPartNameColors) {
        int i;
        // Two small red dots mark the top-left and bottom-right corners of the given width and
        // height; they are drawn on every call, even when no skeleton is.
        mBodyPaint.setColor(Color.RED);
        canvas.drawCircle(20, 20, 10, mBodyPaint);
        canvas.drawCircle(width - 20, height - 20, 10, mBodyPaint);
        // The isEmpty test only short-circuits, because checkPoints already rejects any count
        // other than 14; any nonzero result falls through to drawBodyNotFound at the canvas
        // center.
        if (!mBodyDrawPoint.isEmpty() && checkPoints() == 0) {
            mBodyPaint.setColor(Color.WHITE);
            // Thirteen white bones: head top to neck, neck to each shoulder and each hip, then
            // shoulder to elbow to wrist and hip to knee to ankle on each side.
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.top).x, mBodyDrawPoint.get(BodyParts14.top).y,
                    mBodyDrawPoint.get(BodyParts14.neck).x, mBodyDrawPoint.get(BodyParts14.neck).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.neck).x, mBodyDrawPoint.get(BodyParts14.neck).y,
                    mBodyDrawPoint.get(BodyParts14.l_shoulder).x, mBodyDrawPoint.get(BodyParts14.l_shoulder).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.neck).x, mBodyDrawPoint.get(BodyParts14.neck).y,
                    mBodyDrawPoint.get(BodyParts14.r_shoulder).x, mBodyDrawPoint.get(BodyParts14.r_shoulder).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.neck).x, mBodyDrawPoint.get(BodyParts14.neck).y,
                    mBodyDrawPoint.get(BodyParts14.l_hip).x, mBodyDrawPoint.get(BodyParts14.l_hip).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.neck).x, mBodyDrawPoint.get(BodyParts14.neck).y,
                    mBodyDrawPoint.get(BodyParts14.r_hip).x, mBodyDrawPoint.get(BodyParts14.r_hip).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.l_shoulder).x, mBodyDrawPoint.get(BodyParts14.l_shoulder).y,
                    mBodyDrawPoint.get(BodyParts14.l_elbow).x, mBodyDrawPoint.get(BodyParts14.l_elbow).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.l_elbow).x, mBodyDrawPoint.get(BodyParts14.l_elbow).y,
                    mBodyDrawPoint.get(BodyParts14.l_wrist).x, mBodyDrawPoint.get(BodyParts14.l_wrist).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.r_shoulder).x, mBodyDrawPoint.get(BodyParts14.r_shoulder).y,
                    mBodyDrawPoint.get(BodyParts14.r_elbow).x, mBodyDrawPoint.get(BodyParts14.r_elbow).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.r_elbow).x, mBodyDrawPoint.get(BodyParts14.r_elbow).y,
                    mBodyDrawPoint.get(BodyParts14.r_wrist).x, mBodyDrawPoint.get(BodyParts14.r_wrist).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.l_hip).x, mBodyDrawPoint.get(BodyParts14.l_hip).y,
                    mBodyDrawPoint.get(BodyParts14.l_knee).x, mBodyDrawPoint.get(BodyParts14.l_knee).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.l_knee).x, mBodyDrawPoint.get(BodyParts14.l_knee).y,
                    mBodyDrawPoint.get(BodyParts14.l_ankle).x, mBodyDrawPoint.get(BodyParts14.l_ankle).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.r_hip).x, mBodyDrawPoint.get(BodyParts14.r_hip).y,
                    mBodyDrawPoint.get(BodyParts14.r_knee).x, mBodyDrawPoint.get(BodyParts14.r_knee).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.r_knee).x, mBodyDrawPoint.get(BodyParts14.r_knee).y,
                    mBodyDrawPoint.get(BodyParts14.r_ankle).x, mBodyDrawPoint.get(BodyParts14.r_ankle).y, mBodyPaint);
            // Dots are drawn after the bones so they sit on top; bodyPartNameColors needs at least
            // 14 entries, one per joint index.
            for (i = 0; i <= 13; i++) {
                mBodyPaint.setColor(bodyPartNameColors[i]);
                canvas.drawCircle((mBodyDrawPoint.get(i).x), (mBodyDrawPoint.get(i).y), 20, mBodyPaint);
                // 画关节点的数字
                mBodyPaint.setColor(Color.WHITE);
                mBodyPaint.setTextSize(30);
                // The text baseline starts at the joint center, so the index appears above and to
                // the right of it.
                canvas.drawText(Integer.toString(i), (mBodyDrawPoint.get(i).x), (mBodyDrawPoint.get(i).y), mBodyPaint);
            }
        } else {
            // 未检测到有效骨架
            drawBodyNotFound(canvas, width / 2, height / 2);
        }
    }

    /**
     * 准备提示文字的画笔，目前不在画布上绘制任何内容
     */
    public static void drawBodyNotFound(Canvas mCanvas, float x, float y) {
        Paint mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(60);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
    }

    /**
     * @return 0 正常 负数 异常
     */
    public static int checkPoints() {
        if (mBodyDrawPoint.size() != 14) { //点的个数有问题
            return -99;
        }
        int zeroPoints = 0;

        // Counts joints at exactly (0, 0); the sixth such joint returns -1 at once, so up to five
        // missing joints are tolerated. For example, six zero points give -1, while five go on to
        // the position checks.
        for (int i = 0; i < mBodyDrawPoint.size(); i++) {
            if (mBodyDrawPoint.get(i).x == 0 && mBodyDrawPoint.get(i).y == 0) {
                zeroPoints++;
            }
            if (zeroPoints > 5) {
                return -1;
            }
        }

        // Canvas y grows downward, so the head top must not have a larger y than the neck; equal
        // values pass.
        if (mBodyDrawPoint.get(BodyParts14.top).y > mBodyDrawPoint.get(BodyParts14.neck).y) {
            return -2;
        }

        // The neck must be at or above both hips; a failure on either side returns -3.
        if (mBodyDrawPoint.get(BodyParts14.neck).y > mBodyDrawPoint.get(BodyParts14.l_hip).y
                || mBodyDrawPoint.get(BodyParts14.neck).y > mBodyDrawPoint.get(BodyParts14.r_hip).y) {
            return -3;
        }

        // Likewise the neck must be at or above both ankles. The checks run in order, so the first
        // failing rule decides the returned code.
        if (mBodyDrawPoint.get(BodyParts14.neck).y > mBodyDrawPoint.get(BodyParts14.l_ankle).y
                || mBodyDrawPoint.get(BodyParts14.neck).y > mBodyDrawPoint.get(BodyParts14.r_ankle).y) {
            return -4;
        }
        return 0;
    }
}
