/*
 * Turns a 14-joint pose into a small black-and-white bitmap. LIMBS says which joint pairs are
 * joined. generatePictures normalises the coordinates to the picture and stamps each limb as a row
 * of small squares, and missing decides which joints are absent. No state is kept between calls.
 */
package net.solratra.mysports.detection.util;

import android.graphics.Bitmap;

import net.solratra.mysports.detection.model.BodyParts14;

/**
 * Environment helpers for the pose engine.
 */
public class EnvUtility {
    /** Side of the pictures generatePictures draws; PoseEstimatorThread reads them as 48 x 48. */
    public static final int PICTURE_SIZE = 48;

    /** Limbs as joint index pairs, in BodyParts14 order. */
    private static final int[][] LIMBS = {
            {BodyParts14.top, BodyParts14.neck},
            {BodyParts14.neck, BodyParts14.l_shoulder}, {BodyParts14.neck, BodyParts14.r_shoulder},
            {BodyParts14.neck, BodyParts14.l_hip}, {BodyParts14.neck, BodyParts14.r_hip},
            {BodyParts14.l_shoulder, BodyParts14.l_elbow}, {BodyParts14.l_elbow, BodyParts14.l_wrist},
            {BodyParts14.r_shoulder, BodyParts14.r_elbow}, {BodyParts14.r_elbow, BodyParts14.r_wrist},
            {BodyParts14.l_hip, BodyParts14.l_knee}, {BodyParts14.l_knee, BodyParts14.l_ankle},
            {BodyParts14.r_hip, BodyParts14.r_knee}, {BodyParts14.r_knee, BodyParts14.r_ankle},
    };

    /**
     * Draws the skeleton given by points (points[0] = x, points[1] = y of the 14 joints) as white
     * limbs lineWidth pixels thick on a black 48 x 48 ARGB picture. The skeleton's bounding box
     * is scaled, keeping its aspect, to fill the picture with a 2-pixel border, so the picture
     * shows the pose shape, not where or how large the body was. Joints at exactly (0,0) count
     * as missing and their limbs are left out. tag only names the picture in the log.
     */
    public static Bitmap generatePictures(int lineWidth, float[][] points, String tag) {
        final int size = PICTURE_SIZE;
        int[] pixels = new int[size * size];
        // Opaque black, with alpha 0xFF. The picture stays all black when no joint is found.
        java.util.Arrays.fill(pixels, 0xFF000000);

        // The extremes start at the opposite ends so that the first joint found sets all four of
        // them.
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        int found = 0;
        for (int i = 0; i < 14; i++) {
            if (missing(points, i)) {
                continue;
            }
            found++;
            minX = Math.min(minX, points[0][i]);
            maxX = Math.max(maxX, points[0][i]);
            minY = Math.min(minY, points[1][i]);
            maxY = Math.max(maxY, points[1][i]);
        }
        if (found > 0) {
            // The larger side sets the scale, which keeps the aspect ratio. The floor of 1 stops a
            // division by zero when every found joint sits on one point.
            float span = Math.max(Math.max(maxX - minX, maxY - minY), 1f);
            // Example: x from 100 to 300 and y from 50 to 450 give span 400 and scale 43/400 =
            // 0.1075. That leaves the shape 21.5 wide and 43 high.
            float scale = (size - 5) / span;
            // Centres the scaled box. For the example above, offX = (48 - 21.5) / 2 = 13.25 and
            // offY = (48 - 43) / 2 = 2.5.
            float offX = (size - (maxX - minX) * scale) / 2f;
            float offY = (size - (maxY - minY) * scale) / 2f;
            // Half the stamp size. lineWidth 3 gives half 1, a 3x3 square around each sample,
            // while lineWidth 0 or 1 gives a single pixel.
            int half = Math.max(lineWidth, 1) / 2;
            for (int[] limb : LIMBS) {
                if (missing(points, limb[0]) || missing(points, limb[1])) {
                    continue;
                }
                float x0 = offX + (points[0][limb[0]] - minX) * scale;
                float y0 = offY + (points[1][limb[0]] - minY) * scale;
                float x1 = offX + (points[0][limb[1]] - minX) * scale;
                float y1 = offY + (points[1][limb[1]] - minY) * scale;
                // One sample per pixel along the longer axis, plus one. A limb 43 pixels tall gets
                // steps = 44, and s from 0 to 44 gives 45 samples, so neighbouring samples are
                // less than a pixel apart and the line has no gaps.
                int steps = (int) Math.ceil(Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0))) + 1;
                for (int s = 0; s <= steps; s++) {
                    // Linear interpolation. s = 0 lands on the first joint and s = steps on the
                    // second, so both ends are always drawn.
                    int cx = Math.round(x0 + (x1 - x0) * s / steps);
                    int cy = Math.round(y0 + (y1 - y0) * s / steps);
                    for (int dy = -half; dy <= half; dy++) {
                        for (int dx = -half; dx <= half; dx++) {
                            int px = cx + dx, py = cy + dy;
                            // Clips the stamp, because a thick line near the border can reach past
                            // the 48-pixel edge.
                            if (px >= 0 && py >= 0 && px < size && py < size) {
                                pixels[py * size + px] = 0xFFFFFFFF;
                            }
                        }
                    }
                }
            }
        }
        LogUtility.d("generatePictures " + tag + ": " + found + " joints");
        // The pixel array is row-major with stride equal to size, matching how index py * size +
        // px was written above.
        return Bitmap.createBitmap(pixels, 0, size, size, size, Bitmap.Config.ARGB_8888);
    }

    private static boolean missing(float[][] points, int i) {
        // A joint counts as missing only when both coordinates are exactly 0. A joint with just x
        // = 0 is still used.
        return points[0][i] == 0 && points[1][i] == 0;
    }
}
