/*
 * Runs a TensorFlow Lite pose model on a camera bitmap and reduces its 14 heatmaps to one peak
 * cell and confidence per keypoint. changeInputPara sizes the input buffer, the heatmap and the
 * scratch arrays from one row of modelSizes. classifyFrame then packs the bitmap into the buffer
 * and calls runInference while holding a semaphore shared across the process, and the results stay
 * in mSkeletonPoints and mSkeletonPointsRank for callers to read. Each instance reuses its buffers
 * across frames, but the chosen row index, the timing extremes and the semaphore are static and
 * shared by every instance.
 */
package net.solratra.mysports.detection.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Semaphore;

import net.solratra.mysports.application.App;
import net.solratra.mysports.detection.util.LogUtility;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.tensorflow.lite.Interpreter;

public class ImageIdentifierII {
    static String TAG = "ImageIdentifierII";
    private ByteBuffer imgData = null;
    /**
     * Row 0 holds the x cell and row 1 the y cell of each of the 14 keypoints, in heatmap-grid
     * units (0 to 95 for the current rows) rather than input pixels; runInference may replace the
     * whole array instead of updating it.
     */
    public float[][] mSkeletonPoints;
    /**
     * Blurred peak value of each keypoint that produced a peak; an entry is not cleared when its
     * channel later finds none.
     */
    public float[] mSkeletonPointsRank;

    private Interpreter tflite;
    private int[] intValues;

    /**
     * Fastest and slowest runInference times in milliseconds, shared by all instances; the minimum
     * starts high so the first frame replaces it.
     */
    static long durationMax = 0;
    static long durationMin = 99999;

    /**
     * One permit shared by every instance, so only one frame at a time is packed and run through
     * an interpreter.
     */
    static Semaphore semaphore = new Semaphore(1);
    private float[][][][] heatMapArray;

    public static Mat backgroundImg = null;

    public Rect[] detectedFaceRect;

    /**
     * Each row is one configuration, read through the idx constants below; 4 bytes per channel
     * means the input buffer holds floats.
     */
    public static final int [][] modelSizes = {
        //In_w, In_h, Out_w, Out_h,  FaceEnable, BytesPerChannel, Background
            {192, 192, 96, 96,      0,  4, 0},
            {192, 192, 96, 96,      1,  4, 0},
            {192, 192, 96, 96,      0,  4, 1},
            {192, 192, 96, 96,      0,  4, 0},
    };
    public static final int idxInWidth = 0;
    public static final int idxInHeight = 1;
    public static final int idxOutWidth = 2;
    public static final int idxOutHeight = 3;
    public static final int idxFaceEnable = 4;
    public static final int idxNumBytesChannel = 5;
    public static final int idxBackgroundUsed = 6;

    /**
     * Static, so calling changeInputPara on one instance changes the sizes that every instance
     * uses to index its own buffers.
     */
    private static int modelSizeIndex = 0;

    public ImageIdentifierII(Activity activity)
    {
        mSkeletonPoints = new float[2][14];
        mSkeletonPointsRank = new float[14];
        tflite = null;
        // On IOException tflite stays null and changeInputPara is never called, so imgData also
        // stays null and classifyFrame only appends its error message.
        try{
            if (App.getCurrentActiviy() == null) {
                tflite = new Interpreter(PoseEstimatorThread.getInstance().loadModelFile(activity, "model.tflite"));
            } else {
                tflite = new Interpreter(PoseEstimatorThread.getInstance().loadModelFile(activity, "model.tflite"));
            }
        } catch (IOException e) {
            LogUtility.e(TAG + " Failed to initialize identifier" + e.getMessage());
            return;
        }
        changeInputPara(0);
        backgroundImg = null;
    }

    native String jniGetModelPath(String modelName);

    static {
        // Runs when the class loads, before any constructor, so OpenCV's native code is present
        // when changeInputPara creates a Mat.
        OpenCVLoader.initDebug();
        System.loadLibrary("opencv_java3");
        System.loadLibrary("headposelib");
    }

    private Mat mMat;
    private float[] tempArray;
    private float[] outTempArray;

    //Change input parameter
    public void changeInputPara (int newIdx)
    {
        // Reallocates every buffer for row newIdx. For the current rows the input buffer is
        // 1*192*192*3*4 = 442368 bytes, the heatmap is 1x96x96x14 floats and each scratch array
        // holds 96*96 = 9216 floats. An out-of-range newIdx throws at the lookup.
        modelSizeIndex = newIdx;
        intValues = new int[modelSizes[newIdx][idxInWidth] * modelSizes[newIdx][idxInHeight]];

        final int DIM_BATCH_SIZE = 1;
        imgData = ByteBuffer.allocateDirect(DIM_BATCH_SIZE *  modelSizes[newIdx][idxInWidth]  * modelSizes[newIdx][idxInHeight] * 3 * modelSizes[newIdx][idxNumBytesChannel]);
        // The interpreter reads the direct buffer in native byte order, so the floats have to be
        // written in that order.
        imgData.order(ByteOrder.nativeOrder());

        heatMapArray = new float[ 1][modelSizes [newIdx][idxOutWidth]][modelSizes [newIdx][idxOutHeight]][14];
        mMat = new Mat(modelSizes[modelSizeIndex][idxOutWidth], modelSizes[modelSizeIndex][idxOutHeight],CvType.CV_32FC1);
        tempArray = new float[ modelSizes[modelSizeIndex][idxOutWidth]* modelSizes[modelSizeIndex][idxOutHeight]];
        outTempArray = new float[ modelSizes[modelSizeIndex][idxOutWidth]* modelSizes[modelSizeIndex][idxOutHeight]];

    }



    /**
     * The bitmap should match the model input size exactly. getPixels uses the bitmap's own width
     * as the stride into intValues, which is sized for the input, and the loop reads
     * inWidth*inHeight pixels in sequence whatever i and j are named.
     */
    private final void convertBitmapToByteBuffer(Bitmap bitmap) {
            if (imgData == null) {
                return;
            }
            // Rewinding puts the next write at offset 0, so each frame overwrites the previous one
            // instead of overflowing the buffer.
            imgData.rewind();
            bitmap.getPixels(intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());


            // Convert the image to floating point.
            int pixel = 0;
            for (int i = 0; i < modelSizes[modelSizeIndex][idxInWidth]; ++i) {
                for (int j = 0; j < modelSizes[modelSizeIndex][idxInHeight]; ++j) {
                    final int val = intValues[pixel++];
                    addPixelValue(val);
                }
            }
    }

    /**
     * Writes three floats per ARGB pixel in blue, green, red order, each a raw value from 0 to 255
     * with alpha dropped; 0xFF102030 gives 48.0, 32.0, 16.0.
     */
    private void addPixelValue(int pixelValue) {
            if (imgData == null) {
                LogUtility.e("Buffer error");
                return;
            }
            imgData.putFloat((pixelValue & 0xFF) );

            if (imgData == null) {
                LogUtility.e("Buffer error");
                return;
            }
            imgData.putFloat(((pixelValue >> 8) & 0xFF)  );
            if (imgData == null) {
                LogUtility.e("Buffer error");
                return;
            }
            imgData.putFloat(((pixelValue >> 16) & 0xFF)  );


    }


    /**
     * Reads the flattened channel that runInference built, where index x*width + y holds heatmap
     * element [y][x]; cells outside the grid give -1, which is below the 0 that the peak search
     * starts from.
     */
    private final float getValue(int x, int y, float [] outTempArray) {
        if (x < 0 || y < 0 || x >= modelSizes[modelSizeIndex][idxOutWidth] || y >= modelSizes[modelSizeIndex][idxOutHeight]) {
            return -1;
        } else {
            return outTempArray[x *modelSizes[modelSizeIndex][idxOutWidth]+ y];
        }
    }

    /**
     * The interpreter fills heatMapArray with a 96x96 map for each of the 14 keypoint channels,
     * and each channel is then blurred and searched for its peak.
     */
    public void runInference() {
        if (tflite == null) {
            LogUtility.e("ERROR: tflite has not been initialized");
            return;
        }
        if (imgData == null) {
            LogUtility.e("ERROR: The imgData has not been initialized");
            return;
        }
        tflite.run(imgData, heatMapArray);


        for (int i = 0; i <= 13; i++) {
            int k = 0;
            for (int x = 0; x < modelSizes[modelSizeIndex][idxOutWidth]; x++) {
                for (int y = 0; y < modelSizes[modelSizeIndex][idxOutHeight]; y++){
                    // Transposes while copying: scratch index x*height + y receives heatmap
                    // element [y][x], the same layout getValue reads.
                    tempArray[k] = heatMapArray[0][y][x][i];
                    k++;
                }
            }

            mMat.put(0, 0, tempArray);
            // Passing sigma 0 lets OpenCV derive it from the 5x5 kernel; the blur smooths
            // single-cell spikes before the peak is picked.
            Imgproc.GaussianBlur(mMat, mMat, new Size(5, 5), 0, 0);

            mMat.get(0,0,outTempArray);
            // Starting at 0 means only strictly positive values count, and on a tie the first cell
            // in x-then-y order is kept.
            float maxConfidence = 0f;
            float maxX = 0;
            float maxY = 0;

            for (int x = 0; x < modelSizes[modelSizeIndex][idxOutWidth]; x++) {
                for (int y = 0; y < modelSizes[modelSizeIndex][idxOutHeight]; y++) {
                    float curConfidence = getValue(x, y, outTempArray);
                    if (curConfidence > maxConfidence) {
                        maxConfidence = curConfidence;
                        maxX = x;
                        maxY = y;
                    }
                }
            }
            // A channel with no positive value resets every point to zero and ends the method, so
            // later channels are skipped and mSkeletonPointsRank keeps its earlier values.
            if (maxConfidence == 0){
                mSkeletonPoints = new float[2][14];
                return;
            } else{
                mSkeletonPoints[0][i] = maxX;
                mSkeletonPoints[1][i] = maxY;
                mSkeletonPointsRank[i] = maxConfidence;
            }
        }
    }


    /**
     * With waitFlag true the call blocks until the shared permit is free; with false the frame is
     * dropped when another inference holds it.
     */
    public void classifyFrame(Bitmap bitmap, SpannableStringBuilder textToShow, boolean waitFlag) {
        if (tflite == null) {
            SpannableString txtShow = new SpannableString("内部错误，请重新安装");
            textToShow.append(txtShow);
            return;
        }

        if (waitFlag) {
            try {
                semaphore.acquire();
            } catch (InterruptedException e1) {
                // An interrupted wait returns without a permit and without processing the frame.
                e1.printStackTrace();
                return;
            }
        } else {
            if (!semaphore.tryAcquire()) {
                return;
            }
        }

        convertBitmapToByteBuffer(bitmap);

        // Only inference is timed; the bitmap conversion happens before the start stamp.
        long startTime = SystemClock.uptimeMillis();
        runInference();
        long endTime = SystemClock.uptimeMillis();
        semaphore.release();

        long delt = endTime - startTime;
        if (delt > durationMax) {
            durationMax  = delt;
        }
        if (delt < durationMin) {
            durationMin = delt;
        }
        // Appends an empty white span, so a successful frame adds no visible text.
        SpannableString txtShow = new SpannableString("");
        txtShow.setSpan(new ForegroundColorSpan(Color.WHITE), 0, txtShow.length(), 0); //Set color
        textToShow.append(txtShow);
    }


    /**
     * Hashes the string's bytes in the platform default charset with MD5.
     */
    static public String getMD5(String val) throws NoSuchAlgorithmException{
        //此 MessageDigest 类为应用程序提供信息摘要算法的功能，如 MD5 或 SHA 算法。
        // 信息摘要是安全的单向哈希函数，它接收任意大小的数据，并输出固定长度的哈希值。
        MessageDigest md5 = MessageDigest.getInstance("MD5"); md5.update(val.getBytes());
        byte[] m=md5.digest();//计算摘要
        return getString(m);
    }

    /**
     * Joins the signed decimal value of each byte with no separator, so bytes {-1, 16} give "-116"
     * and the length of results varies.
     */
    static private String getString(byte[] b){
        StringBuffer sb = new StringBuffer(); for(int i = 0; i < b.length; i ++){
            sb.append(b[i]);
        }
        return sb.toString();
    }


    /**
     * Can be called more than once; afterwards tflite is null, so runInference logs an error and
     * classifyFrame appends its error message instead of running.
     */
    public final void close() {
        if (tflite == null) {
            return;
        }
        tflite.close();
        tflite = null;
    }

}
