/*
 * Estimates body-pose key points from camera frames with a TensorFlow Lite model and OpenCV
 * smoothing. The constructor loads the model and calls changeInputPara, which sizes every pixel,
 * input and heat-map buffer from one row of modelSizes. classifyFrame packs a bitmap into imgData
 * and runs runInference inside a static one-permit semaphore that all instances share. It then
 * appends a status message for the UI. runInference blurs each of the 14 output heat maps and
 * stores each peak's position in mSkeletonPoints and its value in mSkeletonPointsRank.
 */
package net.solratra.mysports.model;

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
import java.util.concurrent.Semaphore;

import net.solratra.mysports.TopApplication;
import net.solratra.mysports.util.LogUtility;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.tensorflow.lite.Interpreter;

/**
 * Classifies images with Tensorflow Lite.
 */

public class ImageIdentifierII {


    /**
     * Static, so every instance reads and writes the same row selection into modelSizes.
     */
    private static int modelSizeIndex = 0;
    private static int accurIndex = 0;
    private static float[] identifierThreshhold = {0.08f,  0.2f, 0.35f, 0.5f, 0.65f};

    /**
     * Preallocated buffers for storing image data in.
     */
    private int[] intValues;
    /**
     * Holds one heat map at a time as a single-channel float matrix, blurred in place for each of
     * the 14 joints.
     */
    private Mat mMat;
    static {
        // Loads the OpenCV native code when the class is first loaded, before changeInputPara
        // constructs any Mat.
        OpenCVLoader.initDebug();
        System.loadLibrary("opencv_java3");
    }

    private final String tfliteModelFile = "model.tflite";
    private final String recordFile = "record1.avi";
    /**
     * Smoothed peak value of each joint's heat map, indexed like the columns of mSkeletonPoints.
     */
    public float[] mSkeletonPointsRank = new float[14];
    public static Mat backgroundImg; //输入网络的背景图片
    public static int backgroundLocatingFlag;
    public static final int backgroundLocatingNotStart = 0;
    public static final int backgroundLocatingInProgress = 1;
    public static final int backgroundLocatingDone = 2;
    public static final int backgroundLocatingError = 3;
    /**
     * Every row currently gives a 192x192 input, a 96x96 output and 4 bytes per channel, so the
     * model takes 32-bit floats.
     */
    public final static int[][] modelSizes = { //idx = 0,1: 输入宽高; idx = 2,3: 输出宽高; idx = 4: 0:不使用人脸，1:使用人脸; idx = 5: 每通道字节数; idx=6：0：不使用背景，1：使用背景
            {192, 192, 96, 96, 0,4,0},
            {192, 192, 96, 96, 1,4, 0},
            {192, 192, 96, 96, 0,4,1},
            {192, 192, 96, 96, 0,4,0},
    };
    public final static int idxInWidth = 0;
    public final static int idxInHeight = 1;
    public final static int idxOutWidth = 2;
    public final static int idxOutHeight = 3;
    public final static int idxFaceEnable = 4;
    public final static int idxNumBytesChannel = 5;
    public final static int idxBackgroundUsed = 6;

    public Rect[] detectedFaceRect;
    /**
     * Longest and shortest inference times in milliseconds, shared by all instances; the minimum
     * starts high so the first measurement replaces it.
     */
    static long durationMax = 0;
    static long durationMin = 99999;
    /**
     * Input buffer fed to the model.
     */
    private ByteBuffer imgData = null;

    /**
     * Receives the model output in shape [1][outWidth][outHeight][14], one heat map per joint.
     */
    private float[][][][] heatMapArray;
    private float[] tempArray;
    private float[] outTempArray;
    private Interpreter tflite = null;
    /**
     * A single permit shared by all instances, so at most one frame is converted and inferred at a
     * time.
     */
    static Semaphore semaphore = new Semaphore(1);

    /**
     * Initializes an {@code ImageIdentifierII}.
     *
     * @param activity used to load the model when no current activity is set
     */
    public ImageIdentifierII(Activity activity) {
        try {
            // Loads the model through the activity TopApplication reports, and falls back to the
            // argument only when none is set.
            if(TopApplication.getCurrentActiviy() == null) {
                tflite = new Interpreter(PoseEstimatorThread.getInstance().loadModelFile(activity,
                        tfliteModelFile));
            } else {
                tflite = new Interpreter(PoseEstimatorThread.getInstance().loadModelFile((Activity) TopApplication.getCurrentActiviy().get(),
                        tfliteModelFile));
            }

        } catch (IOException e) {
            LogUtility.e("Failed to initialize an image identifier from file:" + tfliteModelFile);
            // On failure tflite stays null and no buffers are allocated, so classifyFrame only
            // appends "Uninitialized tflite.".
            return;
        }
        changeInputPara(0);
        // Static, so creating any identifier clears the background image for all of them.
        backgroundImg = null;
    }
    public int getModelSizeIndex() {return modelSizeIndex;}

    public int getImageInputWidth() {return modelSizes[modelSizeIndex][idxInWidth];}
    public int getImageInputHeight() {return modelSizes[modelSizeIndex][idxInHeight];}
    public int getImageOutputWidth() {return modelSizes[modelSizeIndex][idxOutWidth];}
    public int getImageOutputHeight() {return modelSizes[modelSizeIndex][idxOutHeight];}
    /**
     * Replaces every size-dependent buffer, so a new index takes effect from the next conversion
     * and inference.
     */
    public void changeInputPara(int index) {
        modelSizeIndex = index;
         /*
    预留一些buffer用于模型输入
     */
         intValues = new int[modelSizes[modelSizeIndex][idxInWidth] * modelSizes[modelSizeIndex][idxInHeight]];

        // Input width times height times 3 channels times bytes per channel; for row 0 that is
        // 192*192*3*4 = 442368 bytes.
        imgData = ByteBuffer.allocateDirect(modelSizes[modelSizeIndex][idxInWidth] * 1 * modelSizes[modelSizeIndex][idxInHeight] * 3 * modelSizes[modelSizeIndex][idxNumBytesChannel]);
        // Native byte order makes the floats written by putFloat match what the interpreter reads
        // on this device.
        imgData.order(ByteOrder.nativeOrder());
            /*
            输出的结构：1x96x96x14
             */
        heatMapArray = new float[1][modelSizes[modelSizeIndex][idxOutWidth]][modelSizes[modelSizeIndex][idxOutHeight]][14];
        // Rows follow the output width and columns the output height; both are 96 in every row, so
        // the two agree.
        mMat = new Mat(modelSizes[modelSizeIndex][idxOutWidth],modelSizes[modelSizeIndex][idxOutHeight], CvType.CV_32F);
        tempArray = new float[modelSizes[modelSizeIndex][idxOutWidth] * modelSizes[modelSizeIndex][idxOutHeight]];
        outTempArray = new float[modelSizes[modelSizeIndex][idxOutWidth] * modelSizes[modelSizeIndex][idxOutHeight]];
    }
    public void changeAccur(int index) {
        accurIndex = index;
    }

    /**
     * Returns the constant 0.4 whatever accurIndex holds.
     */
    public static float getThreshHold() { return 0.4f; }
    /**
     * 将图片像素按通道转成float写入imgData
     */
    private final void convertBitmapToByteBuffer(Bitmap bitmap) {
        if (imgData == null) {
            return;
        }
        // Rewinding makes each frame overwrite the buffer from the start instead of running past
        // its end.
        imgData.rewind();
        // intValues holds exactly inWidth*inHeight ints, so the bitmap must have at most that many
        // pixels or getPixels throws.
        bitmap.getPixels(intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int pixel = 0;
        // The pixel counter walks intValues in order, so i and j only count pixels and do not
        // address positions.
        for (int i = 0; i < modelSizes[modelSizeIndex][idxInWidth]; ++i) {
            for (int j = 0; j < modelSizes[modelSizeIndex][idxInHeight]; ++j) {
                final int val = intValues[pixel++];
                addPixelValue(val);
            }
        }
    }

    /**
     * Writes three raw 0-255 floats from an ARGB int in blue, green, red order and drops alpha;
     * 0xFF102030 gives 48.0, 32.0, 16.0.
     */
    private void addPixelValue(int pixelValue) {
        if (imgData == null) {
            LogUtility.e("Buffer error");
            return;
        }
        imgData.putFloat((pixelValue & 0xFF));
        if (imgData == null) {
            LogUtility.e("Buffer error");
            return;
        }
        imgData.putFloat(((pixelValue >> 8) & 0xFF));
        if (imgData == null) {
            LogUtility.e("Buffer error");
            return;
        }
        imgData.putFloat(((pixelValue >> 16) & 0xFF));
    }

    /**
     * Returns -1 outside the output grid; inside it reads temp[x*outWidth + y], so (2, 5) on the
     * 96-wide grid reads index 197.
     */
    private final float getValue(int x, int y, float[] temp) {
        if (x < 0 || y < 0 || x >= modelSizes[modelSizeIndex][idxOutWidth] || y >= modelSizes[modelSizeIndex][idxOutHeight]) {
            return  - 1.0f;
        }
        return  temp[x * modelSizes[modelSizeIndex][idxOutWidth] + y];
    }

    /**
     * Row 0 holds each joint's peak x index and row 1 its y index.
     */
    public float[][] mSkeletonPoints = new float[2][14];
    /**
     * Runs inference and stores the peak position of each of the 14 heat maps in mSkeletonPoints.
     */
    public void runInference() {
        if (tflite == null) {
            LogUtility.d("ERROR: tflite has not been initialized");
            return;
        }
        if (imgData == null) {
            LogUtility.e("ERROR: The imgData has not been initialized");
            return;
        }
        tflite.run(imgData, heatMapArray);
        float value;
        float maxX;
        float maxY;
        for(int index = 0; index <= 13; index++) {
            int nPos = 0;
            // Copies joint index's channel transposed: position i*outHeight + j takes
            // heatMapArray[0][j][i].
            for(int i = 0; i < modelSizes[modelSizeIndex][idxOutWidth]; i++)
                for(int j = 0; j < modelSizes[modelSizeIndex][idxOutHeight]; j++)
                    tempArray[nPos++] = heatMapArray[0][j][i][index];
            /*
                此处利用opencv进行了高斯滤波
             */
            mMat.put(0,0, tempArray);
            // A 5x5 kernel with sigma 0 lets OpenCV derive sigma from the kernel size, which damps
            // single-cell spikes before the peak search.
            Imgproc.GaussianBlur(mMat, mMat, new Size(5.0, 5.0), 0.0D, 0.0D);
            mMat.get(0, 0, outTempArray);

            // Starting at 0 means only positive smoothed values count as a peak, and strict >
            // keeps the first cell found on ties.
            float max = 0;
            maxX = 0;
            maxY = 0;
            for(int i = 0; i < modelSizes[modelSizeIndex][idxOutWidth]; i++) {
                for(int j = 0; j < modelSizes[modelSizeIndex][idxOutHeight]; j++) {
                    if ((value =  getValue(i, j, outTempArray)) > max) {
                        max = value;
                        maxX = i;
                        maxY = j;
                    }
                }
            }
            // If any joint has no positive value, every point is reset to zero and the remaining
            // joints are skipped, while mSkeletonPointsRank keeps its old entries.
            if (max == 0) {
                mSkeletonPoints = new float[2][14];
                return;
            }

            mSkeletonPoints[0][index] = maxX;
            mSkeletonPoints[1][index] = maxY;
            mSkeletonPointsRank[index] = max;
        }

    }

    /** Classifies a frame from the preview stream. */
    public void classifyFrame(Bitmap bitmap, SpannableStringBuilder textToShow, boolean bLock) {
        if (tflite == null) {
            LogUtility.e("Image classifier has not been initialized; Skipped.");
            textToShow.append(new SpannableString("Uninitialized tflite."));
        } else {
            if (bLock) {
                try {
                    semaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupted wait returns without touching textToShow.
                    return;
                }
            } else {
                if (!semaphore.tryAcquire()) {
                    return;
                }
            }
            convertBitmapToByteBuffer(bitmap);
            long startTime = SystemClock.uptimeMillis();
            runInference();
            long endTime = SystemClock.uptimeMillis();
            // The permit is freed right after inference, so timing stats and message building run
            // outside the lock.
            semaphore.release();
            long durationTime = endTime - startTime;
            if(durationTime > durationMax)
                durationMax = durationTime;
            if(durationTime < durationMin)
                durationMin = durationTime;

            SpannableString contentToShow = null;
            // Pages 0, 1 and 2 get the volume and auto-timing hint; any other page gets the
            // stance-detection prompt.
            if(User.getCurrentPage() == 0 || User.getCurrentPage() == 2 || User.getCurrentPage() == 1)
                contentToShow = new SpannableString("请放大音量，摄象头会检测动作，自动计时");
            else
                contentToShow = new SpannableString("请做站桩动作进行检测");
            contentToShow.setSpan(new ForegroundColorSpan(Color.WHITE), 0, contentToShow.length(), 0);
            textToShow.append(contentToShow);
        }
    }

    /** Closes tflite to release resources. */
    public final void close() {
        // Setting tflite to null makes a second close do nothing, and later frames take the
        // uninitialized path.
        if(tflite == null)
            return;
        tflite.close();
        tflite = null;
    }
}
