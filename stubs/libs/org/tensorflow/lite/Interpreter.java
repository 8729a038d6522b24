/*
 * Stand-in for org.tensorflow.lite.Interpreter (TensorFlow Lite). The served TensorFlow Lite
 * packages carry only Android native libraries, which cannot load on this machine, so the model
 * file cannot be executed. This stand-in computes the output from the input with a plain image
 * analysis instead of the network:
 *
 *  - input: a ByteBuffer of H*W*3 floats in row-major order (H = W; the buffer's byte order is
 *    used);
 *  - output float[1][h][w][14] (the app's 14-joint pose heat maps, joint order as the app's
 *    BodyParts14: top, neck, l_shoulder, l_elbow, l_wrist, r_shoulder, r_elbow, r_wrist, l_hip,
 *    l_knee, l_ankle, r_hip, r_knee, r_ankle): the person is taken as the pixels that differ most
 *    from the image border's mean brightness; each joint's row is a fixed fraction of the
 *    person's height (body proportions) and its column comes from the person's pixels in that
 *    horizontal band (centroid; torso edges for shoulders; the centroid of each half for legs);
 *    each wrist is the person pixel outside the torso farthest from its shoulder (elbow midway),
 *    else the band's outer extent. Each joint
 *    gets a Gaussian peak there whose height is the share of person pixels around the point. A
 *    frame with no person gives all-zero maps. "l_" joints are those at larger x (the person's
 *    left when facing a non-mirrored camera).
 */
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class Interpreter implements AutoCloseable {

    private static final int JOINTS = 14;
    // Rows of the joints as fractions of the person's height, in BodyParts14 order.
    private static final float[] JOINT_ROW = {
            0.02f, 0.15f, 0.19f, 0.34f, 0.47f, 0.19f, 0.34f, 0.47f, 0.52f, 0.74f, 0.96f, 0.52f, 0.74f, 0.96f};
    // How a joint's column is found in its band.
    private static final int CENTER = 0, OUTER = 1, HIP = 2, LEG = 3;
    private static final int[] JOINT_KIND = {
            CENTER, CENTER, OUTER, OUTER, OUTER, OUTER, OUTER, OUTER, HIP, LEG, LEG, HIP, LEG, LEG};
    // +1: larger x side ("l_"), -1: smaller x side ("r_"), 0: centre.
    private static final int[] JOINT_SIDE = {0, 0, 1, 1, 1, -1, -1, -1, 1, 1, 1, -1, -1, -1};

    /** The model bytes are not read: the stand-in has no network to run. */
    public Interpreter(ByteBuffer byteBuffer) {
    }

    /** Computes the heat maps (see the class comment) from the input image. */
    public void run(ByteBuffer input, float[][][][] output) {
        // TensorFlow Lite checks input and output against the model's tensor shapes and throws on
        // a mismatch; nothing is checked here, the image side comes from the buffer's capacity and
        // only output[0] is written.
        poseHeatMaps(readImage(input), output[0]);
    }

    /**
     * Closing frees nothing and run() still works afterwards, while TensorFlow Lite's Interpreter
     * throws IllegalStateException once closed.
     */
    @Override
    public void close() {
    }

    // ---------------------------------------------------------------- input

    /** Grey image, values as given (0..255 for the app). */
    private static final class Image {
        final int h, w;
        final float[] lum;

        Image(int h, int w) {
            this.h = h;
            this.w = w;
            this.lum = new float[h * w];
        }
    }

    private static Image readImage(ByteBuffer input) {
        ByteBuffer b = input.duplicate();
        b.order(input.order());
        int side = (int) Math.round(Math.sqrt(b.capacity() / 12.0));
        Image img = new Image(side, side);
        for (int p = 0; p < side * side; p++) {
            img.lum[p] = (b.getFloat(p * 12) + b.getFloat(p * 12 + 4) + b.getFloat(p * 12 + 8)) / 3;
        }
        return img;
    }

    // ---------------------------------------------------------------- pose

    private static void poseHeatMaps(Image img, float[][][] out) {
        int oh = out.length, ow = out[0].length;
        for (float[][] row : out) for (float[] cell : row) Arrays.fill(cell, 0f);

        boolean[] mask = personMask(img);
        int h = img.h, w = img.w;
        int[] rowCount = new int[h];
        int total = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) if (mask[y * w + x]) rowCount[y]++;
            total += rowCount[y];
        }
        if (total < h * w / 100) {
            return; // no person: all maps stay zero
        }
        int minRow = Math.max(1, w / 50);
        int top = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            if (rowCount[y] >= minRow) {
                if (top < 0) top = y;
                bottom = y;
            }
        }
        if (top < 0 || bottom - top < 4) return;
        float bodyH = bottom - top;
        int halfBand = Math.max(1, Math.round(bodyH * 0.03f));

        // Body centre column and the torso's horizontal extent (the run of person pixels through
        // the centre at chest height), which tell arms from trunk.
        float centre = 0;
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) if (mask[y * w + x]) centre += x;
        centre /= total;
        int chestY = top + Math.round(0.35f * bodyH);
        int[] torso = runThrough(mask, w, chestY, Math.round(centre));

        float[] jx = new float[JOINTS], jy = new float[JOINTS];
        boolean[] found = new boolean[JOINTS];
        for (int j = 0; j < JOINTS; j++) {
            int cy = top + Math.round(JOINT_ROW[j] * bodyH);
            int y0 = Math.max(0, cy - halfBand), y1 = Math.min(h - 1, cy + halfBand);
            float[] xs = bandColumns(mask, w, y0, y1);
            if (xs.length == 0) continue; // nothing in this band: joint not found
            float mean = 0;
            for (float v : xs) mean += v;
            mean /= xs.length;
            float px;
            switch (JOINT_KIND[j]) {
                case OUTER: {
                    if (j == 2 || j == 5) { // shoulders: the torso's edges
                        int[] run = runThrough(mask, w, cy, Math.round(mean));
                        px = run == null ? mean : (JOINT_SIDE[j] > 0 ? run[1] : run[0]);
                    } else {
                        px = JOINT_SIDE[j] > 0 ? percentile(xs, 0.97f) : percentile(xs, 0.03f);
                    }
                    break;
                }
                case HIP: {
                    float span = percentile(xs, 0.9f) - percentile(xs, 0.1f);
                    px = mean + JOINT_SIDE[j] * span * 0.25f;
                    break;
                }
                case LEG: {
                    float sum = 0;
                    int n = 0;
                    for (float v : xs) {
                        if ((JOINT_SIDE[j] > 0 && v >= mean) || (JOINT_SIDE[j] < 0 && v < mean)) {
                            sum += v;
                            n++;
                        }
                    }
                    px = n > 0 ? sum / n : mean;
                    break;
                }
                default:
                    px = mean;
            }
            jx[j] = px;
            jy[j] = cy;
            found[j] = true;
        }

        // Arms: the wrist is the person pixel outside the torso, in the upper body, farthest from
        // its shoulder; the elbow lies midway. Without such pixels the band estimates stay.
        if (torso != null) {
            int armTop = top + Math.round(0.10f * bodyH), armBottom = top + Math.round(0.62f * bodyH);
            int margin = Math.max(1, w / 96);
            int[][] arms = {{2, 3, 4}, {5, 6, 7}};
            for (int[] arm : arms) {
                int sh = arm[0];
                if (!found[sh]) continue;
                int side = JOINT_SIDE[sh];
                float best = -1, bx = 0, by = 0;
                for (int y = Math.max(0, armTop); y <= Math.min(h - 1, armBottom); y++) {
                    for (int x = 0; x < w; x++) {
                        if (!mask[y * w + x]) continue;
                        if (side > 0 ? x <= torso[1] + margin : x >= torso[0] - margin) continue;
                        float dx = x - jx[sh], dy = y - jy[sh];
                        float d = dx * dx + dy * dy;
                        if (d > best) {
                            best = d;
                            bx = x;
                            by = y;
                        }
                    }
                }
                if (best > 0) {
                    jx[arm[2]] = bx;
                    jy[arm[2]] = by;
                    found[arm[2]] = true;
                    jx[arm[1]] = (jx[sh] + bx) / 2f;
                    jy[arm[1]] = (jy[sh] + by) / 2f;
                    found[arm[1]] = true;
                }
            }
        }

        for (int j = 0; j < JOINTS; j++) {
            if (!found[j]) continue;
            float conf = localDensity(mask, w, h, Math.round(jx[j]), Math.round(jy[j]), Math.max(2, halfBand * 2));
            if (conf <= 0) conf = 0.01f;
            float ox = (jx[j] + 0.5f) * ow / w - 0.5f;
            float oy = (jy[j] + 0.5f) * oh / h - 0.5f;
            addPeak(out, j, ox, oy, conf, Math.max(1f, ow / 64f));
        }
    }

    /** {first, last} column of the run of person pixels in row y through (or nearest to) column x. */
    private static int[] runThrough(boolean[] mask, int w, int y, int x) {
        if (y < 0 || y * w >= mask.length) return null;
        int start = Math.max(0, Math.min(w - 1, x));
        int c = -1;
        for (int d = 0; d < w && c < 0; d++) {
            if (start - d >= 0 && mask[y * w + start - d]) c = start - d;
            else if (start + d < w && mask[y * w + start + d]) c = start + d;
        }
        if (c < 0) return null;
        int l = c, r = c;
        while (l > 0 && mask[y * w + l - 1]) l--;
        while (r < w - 1 && mask[y * w + r + 1]) r++;
        return new int[]{l, r};
    }

    /** Pixels whose brightness differs clearly from the border's mean brightness. */
    private static boolean[] personMask(Image img) {
        int h = img.h, w = img.w;
        int m = Math.max(1, Math.min(h, w) / 16);
        double sum = 0;
        int n = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (y < m || y >= h - m || x < m || x >= w - m) {
                    sum += img.lum[y * w + x];
                    n++;
                }
            }
        }
        float bg = (float) (sum / n);
        float[] diff = new float[h * w];
        double mean = 0, sq = 0;
        for (int i = 0; i < diff.length; i++) {
            diff[i] = Math.abs(img.lum[i] - bg);
            mean += diff[i];
            sq += diff[i] * diff[i];
        }
        mean /= diff.length;
        double std = Math.sqrt(Math.max(0, sq / diff.length - mean * mean));
        float threshold = (float) Math.max(mean + 0.5 * std, 12.0);
        boolean[] mask = new boolean[h * w];
        for (int i = 0; i < diff.length; i++) mask[i] = diff[i] > threshold;
        return mask;
    }

    private static float[] bandColumns(boolean[] mask, int w, int y0, int y1) {
        int n = 0;
        for (int y = y0; y <= y1; y++) for (int x = 0; x < w; x++) if (mask[y * w + x]) n++;
        float[] xs = new float[n];
        int k = 0;
        for (int y = y0; y <= y1; y++) for (int x = 0; x < w; x++) if (mask[y * w + x]) xs[k++] = x;
        Arrays.sort(xs);
        return xs;
    }

    private static float percentile(float[] sorted, float q) {
        int i = Math.min(sorted.length - 1, Math.max(0, Math.round(q * (sorted.length - 1))));
        return sorted[i];
    }

    private static float localDensity(boolean[] mask, int w, int h, int cx, int cy, int r) {
        int hit = 0, all = 0;
        for (int y = Math.max(0, cy - r); y <= Math.min(h - 1, cy + r); y++) {
            for (int x = Math.max(0, cx - r); x <= Math.min(w - 1, cx + r); x++) {
                all++;
                if (mask[y * w + x]) hit++;
            }
        }
        return all == 0 ? 0 : (float) hit / all;
    }

    private static void addPeak(float[][][] out, int joint, float cx, float cy, float height, float sigma) {
        int oh = out.length, ow = out[0].length;
        int r = (int) Math.ceil(sigma * 3);
        int ix = Math.round(cx), iy = Math.round(cy);
        for (int y = Math.max(0, iy - r); y <= Math.min(oh - 1, iy + r); y++) {
            for (int x = Math.max(0, ix - r); x <= Math.min(ow - 1, ix + r); x++) {
                float dx = x - cx, dy = y - cy;
                float v = height * (float) Math.exp(-(dx * dx + dy * dy) / (2 * sigma * sigma));
                if (v > out[y][x][joint]) out[y][x][joint] = v;
            }
        }
    }
}
