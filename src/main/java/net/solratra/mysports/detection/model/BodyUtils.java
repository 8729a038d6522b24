/*
 * Scales detected body keypoints into canvas coordinates and draws them as a skeleton.
 * setBodyDrawPoint fills the static list mBodyDrawPoint with 14 scaled points; drawBodySkeleton
 * validates them with checkPoints and either draws bones, coloured dots and index numbers or calls
 * drawBodyNotFound. One static list and one static Paint serve every caller, and the list exists
 * only after a BodyUtils has been constructed, so construction must come before any static draw or
 * check call.
 */
package net.solratra.mysports.detection.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;

public class BodyUtils {
    /**
     * Shared by every draw call; a colour or text size set by one call stays in effect for the
     * next.
     */
    public static Paint mBodyPaint = new Paint();
    public static ArrayList<PointF> mBodyDrawPoint;

    public BodyUtils(){
        // Replaces the static list, so each new instance discards the points stored by earlier
        // ones.
        mBodyDrawPoint =new ArrayList<PointF>();
    }

    /**
     * 将14个关键点的坐标（第0行为x，第1行为y）按比例换算后存入mBodyDrawPoint。
     * @param fusionPoints 关键点坐标二维数组
     * @param modelRatio x和y共同的除数
     * @param ratioX x的除数
     * @param ratioY y的除数
     */
    public final void setBodyDrawPoint(float[][] fusionPoints, float modelRatio ,float ratioX ,float ratioY) {
        // Clearing first keeps the list at exactly 14 entries, the size checkPoints requires;
        // otherwise points from an earlier frame would stay ahead of the new ones.
        mBodyDrawPoint.clear();
        // Reads indexes 0 to 13 of both rows, so each row needs at least 14 values. For example, x
        // = 400 with modelRatio 2 and ratioX 1 gives 200.
        for (int i = 0; i <= 13; i++ ) {
            float tempX = fusionPoints[0][ i ] / modelRatio / ratioX;
            float tempY = fusionPoints[1][ i ] / modelRatio / ratioY;

            mBodyDrawPoint.add(new PointF(tempX,tempY));
        }
    }

    /**
     * 求解两点之间的距离
     */
    public static float getDistance(float x1, float y1, float x2, float y2) {
        // Euclidean distance; for (0,0) and (3,4) it returns 5.
        return (float) Math.sqrt(((x1-x2)*(x1-x2) + (y1-y2)*(y1-y2)));
    }

    /**
     * 在画布上绘制骨骼连线，并为每个关键点画上对应颜色的圆点和编号；
     * 关键点无效时调用drawBodyNotFound。
     */
    public static void drawBodySkeleton(Canvas canvas, int canvasWidth, int canvasHeight, int[] mColorArray) {
        //画布对角点标示
        mBodyPaint.setColor(Color.RED);
        // Radius-10 markers 20 pixels in from the top-left and, on the next call, the bottom-right
        // corner show the canvas extent.
        canvas.drawCircle(20, 20, 10, mBodyPaint);

        canvas.drawCircle(canvasWidth-20, canvasHeight-20, 10, mBodyPaint);

        //关键点有效时，顶点和脖子连线，脖子与左右肩连线，依次连接各关键点
        if (!mBodyDrawPoint.isEmpty() && checkPoints()==0) {
            // Thirteen white bones: head to neck, neck to both shoulders and both hips, then each
            // arm and leg chain outward.
            mBodyPaint.setColor(Color.WHITE);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.top).x, mBodyDrawPoint.get(BodyParts14.top).y, mBodyDrawPoint.get(BodyParts14.neck).x, mBodyDrawPoint.get(BodyParts14.neck).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.neck).x, mBodyDrawPoint.get(BodyParts14.neck).y, mBodyDrawPoint.get(BodyParts14.l_shoulder).x, mBodyDrawPoint.get(BodyParts14.l_shoulder).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.neck).x, mBodyDrawPoint.get(BodyParts14.neck).y, mBodyDrawPoint.get(BodyParts14.r_shoulder).x, mBodyDrawPoint.get(BodyParts14.r_shoulder).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.neck).x, mBodyDrawPoint.get(BodyParts14.neck).y, mBodyDrawPoint.get(BodyParts14.l_hip).x, mBodyDrawPoint.get(BodyParts14.l_hip).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.neck).x, mBodyDrawPoint.get(BodyParts14.neck).y, mBodyDrawPoint.get(BodyParts14.r_hip).x, mBodyDrawPoint.get(BodyParts14.r_hip).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.l_shoulder).x, mBodyDrawPoint.get(BodyParts14.l_shoulder).y, mBodyDrawPoint.get(BodyParts14.l_elbow).x, mBodyDrawPoint.get(BodyParts14.l_elbow).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.l_elbow).x, mBodyDrawPoint.get(BodyParts14.l_elbow).y, mBodyDrawPoint.get(BodyParts14.l_wrist).x, mBodyDrawPoint.get(BodyParts14.l_wrist).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.r_shoulder).x, mBodyDrawPoint.get(BodyParts14.r_shoulder).y, mBodyDrawPoint.get(BodyParts14.r_elbow).x, mBodyDrawPoint.get(BodyParts14.r_elbow).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.r_elbow).x, mBodyDrawPoint.get(BodyParts14.r_elbow).y, mBodyDrawPoint.get(BodyParts14.r_wrist).x, mBodyDrawPoint.get(BodyParts14.r_wrist).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.l_hip).x, mBodyDrawPoint.get(BodyParts14.l_hip).y, mBodyDrawPoint.get(BodyParts14.l_knee).x, mBodyDrawPoint.get(BodyParts14.l_knee).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.l_knee).x, mBodyDrawPoint.get(BodyParts14.l_knee).y, mBodyDrawPoint.get(BodyParts14.l_ankle).x, mBodyDrawPoint.get(BodyParts14.l_ankle).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.r_hip).x, mBodyDrawPoint.get(BodyParts14.r_hip).y, mBodyDrawPoint.get(BodyParts14.r_knee).x, mBodyDrawPoint.get(BodyParts14.r_knee).y, mBodyPaint);
            canvas.drawLine(mBodyDrawPoint.get(BodyParts14.r_knee).x, mBodyDrawPoint.get(BodyParts14.r_knee).y, mBodyDrawPoint.get(BodyParts14.r_ankle).x, mBodyDrawPoint.get(BodyParts14.r_ankle).y, mBodyPaint);
            // Covers indexes 0 to 13, so mColorArray needs at least 14 entries; each point gets a
            // radius-20 dot in its own colour and its index as white size-30 text.
            for (int i = BodyParts14.top; i <= BodyParts14.r_ankle;i++){
                mBodyPaint.setColor(mColorArray[i]);
                canvas.drawCircle(mBodyDrawPoint.get(i).x,mBodyDrawPoint.get(i).y,20,mBodyPaint);

                mBodyPaint.setColor(Color.WHITE);
                mBodyPaint.setTextSize(30);
                canvas.drawText(Integer.toString(i), mBodyDrawPoint.get(i).x, mBodyDrawPoint.get(i).y, mBodyPaint);
            }
        }
        else {
            // Reached when the list is empty or checkPoints returns any non-zero code, with the
            // canvas centre as position.
            drawBodyNotFound(canvas, canvasWidth / 2, canvasHeight / 2);
        }
    }

    /**
     * 未找到人像或者关键点错误时调用，目前只准备文字画笔，不在画布上绘制内容
     *
     * @param canvas
     * @param posX
     * @param posY
     */
    public static void drawBodyNotFound(Canvas canvas, float posX, float posY) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(60);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics metrics = paint.getFontMetrics();
        float top = metrics.top;
        float bottom = metrics.bottom;
    }

    /**
     * Returns 0 when the points look like an upright body, otherwise a negative code: -99 if the
     * list does not hold exactly 14 points, -1 for more than five points at (0,0), and -2, -3 or
     * -4 for the ordering checks below.
     */
    public static int checkPoints()
    {
        if(mBodyDrawPoint.size()!=14)
            return -99;
        int zeroPoints=0;
        for (int i = 0; i < mBodyDrawPoint.size(); i++) {
            if (mBodyDrawPoint.get(i).x == 0 && mBodyDrawPoint.get(i).y == 0) {
                zeroPoints++;
            }
            // Tested inside the loop, so it returns as soon as the sixth zero point is seen; five
            // zero points still pass.
            if (zeroPoints > 5)
                return -1;
        }

        // Canvas y grows downward, so top.y greater than neck.y means the head sits below the
        // neck; top.y 300 with neck.y 200 returns -2.
        if (mBodyDrawPoint.get(BodyParts14.top).y > mBodyDrawPoint.get(BodyParts14.neck).y)
            return -2;
        // The neck must be no lower than either hip; equal y values pass because the tests are
        // strict.
        if (mBodyDrawPoint.get(BodyParts14.neck).y > mBodyDrawPoint.get(BodyParts14.l_hip).y ||
                mBodyDrawPoint.get(BodyParts14.neck).y > mBodyDrawPoint.get(BodyParts14.r_hip).y )
            return -3;
        if(mBodyDrawPoint.get(BodyParts14.neck).y > mBodyDrawPoint.get(BodyParts14.l_ankle).y ||
                mBodyDrawPoint.get(BodyParts14.neck).y > mBodyDrawPoint.get(BodyParts14.r_ankle).y)
            return -4;

        return 0;
    }


}
