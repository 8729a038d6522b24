/*
 * Runs a background loop that reads the latest body-keypoint frame from the camera side and,
 * depending on the current page, checks that a body is visible, times a training session, or
 * estimates body proportions. Camera code pushes 14 keypoint coordinates with confidences through
 * poseFrameListUpdate, which scales them, stores them in a ten-slot ring, merges the newest three
 * slots joint by joint into lastPoseFrame and derives segment angles and lengths. On each tick the
 * run loop reads lastPoseFrame, and the training path reports its start and periodic progress to a
 * server through Retrofit and RxJava. The static joint index fields must be set by
 * toggleJointIndex before frames arrive; getInstance does this when it creates an instance.
 */
package net.solratra.mysports.detection.model;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import net.solratra.mysports.detection.fragment.FragmentCamera2;
import net.solratra.mysports.detection.util.EnvUtility;
import net.solratra.mysports.detection.util.GlobalVars;
import net.solratra.mysports.detection.util.LogUtility;
import net.solratra.mysports.detection.view.SkeletonView;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.request.JszUpdateParam;
import net.solratra.mysports.model.response.JszStartUpdateResult;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.JszTrainService;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Singleton thread: getInstance builds a fresh instance once the previous one has terminated,
 * because a Java Thread can be started only once.
 */
public class PoseEstimatorThread extends Thread {
    /**
     * Ring capacity; every slot index wraps modulo this value.
     */
    private static final int LIST_SIZE = 10;
    /**
     * Slot written most recently; poseFrameListUpdate advances it before writing, so the first
     * accepted frame lands in slot 1.
     */
    public volatile int LAST_FRAME_IDX = 0;
    private static final double THRESH_DIFF = 40;
    /**
     * Ring of raw, unmerged frames; the constructor fills every slot, so entries are never null.
     */
    public volatile PoseFrame[] postFrameList = new PoseFrame[LIST_SIZE];
    /**
     * Merged frame rebuilt from the newest three ring slots on every accepted update; all page
     * checks read this one object.
     */
    public PoseFrame lastPoseFrame = new PoseFrame();
    /**
     * Number of pose classes, sizing both the vote array and the per-class score array.
     */
    private static final int POSENUM = 8;

    /**
     * Volatile so a write from another thread is seen by run(); the loop exits after the tick in
     * progress finishes.
     */
    public volatile boolean stopPoseThread = false;

    /**
     * Sentinel that anglesOf3Points returns when a ray has zero length; poseFrameListUpdate uses
     * it to zero that joint's confidence.
     */
    private static final double MAGIC_NUM = 99999;

    /**
     * Static joint slots shared by every instance and reassigned by toggleJointIndex; head and
     * neck are 0 and 1 in both layouts.
     */
    public static int INDEX_HEAD;
    public static int INDEX_NECK;
    public static int INDEX_L_SHOULDER;
    public static int INDEX_L_ELBOW;
    public static int INDEX_L_WRIST;
    public static int INDEX_R_SHOULDER;
    public static int INDEX_R_ELBOW;
    public static int INDEX_R_WRIST;
    public static int INDEX_L_HIP;
    public static int INDEX_L_KNEE;
    public static int INDEX_L_ANKEL;
    public static int INDEX_R_HIP;
    public static int INDEX_R_KNEE;
    public static int INDEX_R_ANKEL;

    private static FragmentCamera2 fragmentCamera2;

    /**
     * Scaled coordinates of the incoming frame, row 0 holding x and row 1 holding y, kept here
     * until checkPoints accepts them.
     */
    private double[][] mPointsTmp = new double[2][14];
    /**
     * Divisors applied in poseFrameListUpdate; while still at their default 0 the float division
     * yields infinity or NaN, so setRatiosModel and setRatiosImg must run before frames arrive.
     */
    private float mModeRatio;
    private float mScreenRatioX;
    private float mScreenRatioY;

    private int nextCommand = 0;
    private boolean pFrontCamera;
    /**
     * Last direction code from getLeftRight, -1 until do_PAGE_POSE_DETECT classifies someone;
     * static so seatPeopleDirection can read it without an instance.
     */
    private static int leftRight = -1;

    /**
     * ARGB pixel buffer for one PICTURE_SIZE square bitmap, filled by convertBitmapToFloat4.
     */
    private int[] mIntValues;
    /**
     * Single-channel input tensor shaped [1][size][size][1], filled pixel by pixel from
     * mIntValues.
     */
    private float[][][][] mFloatValues4;
    /**
     * Per-class scores; findMatchedPoseTFlite picks the largest entry.
     */
    private float[][] mHeatArray;
    /**
     * A pose is accepted only when its top score is strictly above this value.
     */
    private static final float THRESHHOLD_TFLITE = 2.0f;
    /**
     * Result codes returned by receiveVoiceCommand.
     */
    public static final int RECEIVR_CONTINUE = 1;
    public static final int RECEIVR_REPEAT = 2;
    public static final int RECEIVR_EMPTY = 3;


    private TrainPosePair trainPosePair;

    /**
     * True from the tick a body is first found on the training page until detection has failed for
     * a full retry round.
     */
    public boolean trainOnGoing() {
        return trainPosePair.trainPoseStart;
    }

    /**
     * Tick counter that paces updateTrain; it is static and is not reset when a session ends.
     */
    private static int apiUpdateInterval=0;
    private static PoseEstimatorThread INSTANCE = null;
    /**
     * Report id from the start response; updateTrain does nothing while it is 0 or negative.
     */
    private static int jsz_report_id = 0;

    /**
     * Radar metrics; within this class only radarEndurance is assigned.
     */
    private long radarDifficulty;
    private long radarTotalFrame;
    private long radarStable;
    private long radarPoseSuccNum;
    private long radarEndurance;
    private double sumRadarScore;

    /**
     * Direction codes: 0 to 2 belong to the front camera and 3 to 5 to the back camera, so the
     * same body side maps to different codes per camera.
     */
    private static final int frontCamToLeft = 0;
    private static final int frontCamToRight = 1;
    private static final int frontCamToFront = 2;
    private static final int backCamToLeft = 3;
    private static final int backCamToRight = 4;
    private static final int backCamToFront = 5;


    /**
     * Collapses the camera-specific code to 1 for left, 2 for right and 0 for front or unknown, -1
     * included.
     */
    public static int seatPeopleDirection() {
        if (leftRight == backCamToLeft || leftRight == frontCamToLeft)
            return 1;
        if (leftRight ==backCamToRight|| leftRight ==frontCamToRight)
            return 2;
        return 0;
    }

    /**
     * Synchronized so concurrent callers cannot build two instances; a new instance gets the
     * isFront=false joint layout (which marks pFrontCamera true) and caches the camera fragment.
     */
    public static synchronized PoseEstimatorThread getInstance() {
        if ((INSTANCE == null) || (INSTANCE.getState() == Thread.State.TERMINATED)) {
            INSTANCE = new PoseEstimatorThread();
            INSTANCE.toggleJointIndex(false);
            fragmentCamera2 = FragmentCamera2.getInstance();
        }
        return INSTANCE;
    }

    /**
     * Allocates every ring slot and both training frames up front so no later read meets a null.
     */
    private PoseEstimatorThread() {
        for (int i = 0; i < LIST_SIZE; i++) {
            postFrameList[i] = new PoseFrame();
        }
        trainPosePair = new TrainPosePair();
        trainPosePair.trainStartFrame = new PoseFrame();
        trainPosePair.trainEndFrame = new PoseFrame();

        // Buffer sizes follow EnvUtility.PICTURE_SIZE, so any bitmap converted later must be
        // exactly that size square.
        mHeatArray = new float[1][POSENUM];
        mFloatValues4 = new float[1][EnvUtility.PICTURE_SIZE][EnvUtility.PICTURE_SIZE][1];
        mIntValues = new int[EnvUtility.PICTURE_SIZE * EnvUtility.PICTURE_SIZE];
    }

    @Override
    public void run() {
        // Every exception, including InterruptedException from sleep, is swallowed, so an
        // interrupt does not end the loop; only stopPoseThread does.
        while (!stopPoseThread) {
            try {
                runBackgroundJobs();
                sleep(GlobalVars.UI_UPDATE_INTERVAL_POSE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Euclidean distance between two points.
     */
    public static double lengthsOf2Points(double x1, double y1, double x2, double y2) {
        return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * Angle at vertex (x,y) going from the ray toward (x1,y1) to the ray toward (x2,y2), in
     * degrees in [0,360). The dot product gives the cosine and the cross product's sign picks the
     * side: (1,0),(0,0),(0,1) gives cos 0 and cross +1, so 90; swapping the outer points gives
     * cross -1, so 270.
     */
    public static double anglesOf3Points(double x1, double y1,
                                         double x, double y,
                                         double x2, double y2) {
        double angle = 0.0, angle2 = 0.0;

        double angleLength1 = Math.sqrt((x1 - x) * (x1 - x) + (y1 - y) * (y1 - y));
        double angleLength2 = Math.sqrt((x2 - x) * (x2 - x) + (y2 - y) * (y2 - y));

        double angleCos = 0.0, angleSin = 0.0;
        // A zero-length ray leaves the angle undefined, so the sentinel is returned instead of
        // dividing by zero.
        if (angleLength1 * angleLength2 != 0) {
            angleCos = ((x1 - x) * (x2 - x) + (y1 - y) * (y2 - y)) / (angleLength1 * angleLength2);
        } else {
            return MAGIC_NUM;
        }

        angle = Math.acos(angleCos);
        angleSin = (x1 - x) * (y2 - y) - (x2 - x) * (y1 - y);

        // A zero cross product falls to the else branch: aligned rays give 360 - 0 and opposite
        // rays give 360 - 180 = 180.
        if (angleSin > 0) {
            angle2 = angle * 180 / Math.PI;
        } else {
            angle2 = 360 - angle * 180 / Math.PI;
        }

        // Folds the 360 produced by aligned rays back to 0 so the range stays [0,360).
        if (angle2 >= 360)
            angle2 = 0;

        return angle2;
    }

    /**
     * Direction of the segment from point 1 to point 2 measured against the +x axis after negating
     * y to undo image coordinates. With point 1 at the origin, point 2 at (10,0) gives 0, at
     * (0,10) (below in the image) gives 90, and at (0,-10) (above) gives 270. The reference point
     * (0.99999,0) only has to be nonzero to define the axis.
     */
    private static double anglesOf2PointsAndRotateYAxis(double x1, double y1,
                                                           double x2, double y2) {
        y1 = -y1;
        y2 = -y2;
        x2 = x2 - x1;
        y2 = y2 - y1;
        return anglesOf3Points(x2, y2, 0, 0, 0.99999, 0);
    }

    /**
     * Clears only the cached reference so the next getInstance builds a new thread; the running
     * thread keeps looping until stopPoseThread is set.
     */
    public void setNull() {
        INSTANCE = null;
    }

    /**
     * Makes up to `time` detection attempts and returns on the first success; each failed attempt,
     * the last one included, sleeps for the page's interval, so a full failure takes about time ×
     * interval.
     */
    private boolean waitBodyDetectionRetry(int pageCode, int time) {
        for (int i = 0; i < time; i++) {
            if (waitBodyDetection(pageCode,false))
                return true;
            if (User.getCurrentPage() == User.PAGE_SEAT_MONITOR)
                emptySleep(GlobalVars.UI_UPDATE_INTERVAL_SEAT);
            else
                emptySleep(GlobalVars.UI_UPDATE_INTERVAL_POSE);
        }
        return false;
    }

    /**
     * Mirrors the detection result into SkeletonView's flag so the overlay tracks every check.
     */
    private boolean findBodyInCamera(int[] listPrimary, int[] listGreaterThan,int[] listSubPrimary, int[] listSubGreaterThan) {
        if (!checkBodyThresh(listPrimary, listGreaterThan, listSubPrimary, listSubGreaterThan)) {
            SkeletonView.setFindSuccessFlag(false);
            return false;
        }
        SkeletonView.setFindSuccessFlag(true);
        return true;
    }

    /**
     * Asynchronous start request; observeOn delivers the report id on the main thread, and errors
     * are ignored, so the id keeps its previous value when the call fails.
     */
    private void startTrain() {
        JszStartUpdateResult result=new JszStartUpdateResult();
        JszUpdateParam param=new JszUpdateParam();
        JszTrainService service=ApiRetrofit.getInstance().create(JszTrainService.class);
        service.call_start_train(new BaseRequest(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JszStartUpdateResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JszStartUpdateResult response) {
                        jsz_report_id=response.report_id;
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Asynchronous progress request sent only after a start response has supplied a positive
     * report id; the returned duration is pushed to SkeletonView.
     */
    private void updateTrain() {
        if (jsz_report_id<=0)
            return;

        JszUpdateParam param=new JszUpdateParam();
        param.report_id=jsz_report_id;

        JszTrainService service=ApiRetrofit.getInstance().create(JszTrainService.class);
        service.call_update_train(new BaseRequest(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JszStartUpdateResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JszStartUpdateResult response) {
                        SkeletonView.setShowTimeValues(response.duration);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Two-state training timer. While idle, one successful detection starts the session, resets
     * the displayed time and calls startTrain. While running, eight failed attempts in a row end
     * it and score endurance as a fraction of ten minutes capped at 100; otherwise, once three
     * seconds have passed, updateTrain is paced by a tick counter.
     */
    private void do_PAGE_JIANSHANZHUANG(){
        long currentTime;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        if (!trainPosePair.trainPoseStart) {
            if (waitBodyDetection(User.PAGE_JIANSHANZHUANG, true)) {
                trainPosePair.trainPoseStart = true;

                // Stored in seconds, unlike the millisecond frame timestamps, because the
                // elapsed-time checks below divide currentTimeMillis by 1000.
                trainPosePair.trainStartFrame.timestamp = System.currentTimeMillis() / 1000L;
                SkeletonView.setShowTimeValues(0);
                startTrain();
            }
        }
        else {
            if (!waitBodyDetectionRetry(User.PAGE_JIANSHANZHUANG,8)) {
                trainPosePair.trainPoseStart = false;
                trainPosePair.trainEndFrame.timestamp = System.currentTimeMillis() / 1000L;
                // Elapsed seconds, e.g. 150 s gives round(150 / 600 × 100) = 25, and 600 s or more
                // gives 100.
                currentTime = (trainPosePair.trainEndFrame.timestamp - trainPosePair.trainStartFrame.timestamp);
                if (currentTime >=10*60) {
                    radarEndurance = 100;
                }
                else {
                    radarEndurance = Math.round(currentTime * 1.0 / (10 * 60.0) * 100);
                }
                SpeechHelper.getInstance().answer("计时结束",SpeechHelper.SPEAK_MODE_FLUSH);
            }
            else {
                currentTime = System.currentTimeMillis();
                if ((currentTime / 1000L - trainPosePair.trainStartFrame.timestamp) > 3) {
                    apiUpdateInterval++;
                    // Counting from 0 the first call fires on the 10th qualifying tick; resetting
                    // to 1 rather than 0 makes later calls fire every 9 ticks.
                    if (apiUpdateInterval >= 10) {
                        apiUpdateInterval = 1;
                        updateTrain();
                    }
                }
            }
        }
    }

    /**
     * Chooses per page which joints must be confident: paired lists accept either member of each
     * pair, and an empty second list means every listed joint is required. Any frame whose head
     * and neck are both near zero is rejected first, and pages without a case return false.
     */
    private boolean waitBodyDetection(int pageCode, boolean recordWhenTrue) {
        switch (pageCode) {
            case User.PAGE_SEAT_MONITOR:
                if (lastFrameIsEmpty())
                    return false;
                // Each joint is paired with itself, so head and neck are each required.
                if (!findBodyInCamera(new int[]{INDEX_HEAD, INDEX_NECK},
                        new int[]{INDEX_HEAD, INDEX_NECK}, new int[]{}, new int[]{})) {
                    return false;
                }
                return true;
            case User.PAGE_JIANSHANZHUANG:
                if (lastFrameIsEmpty())
                    return false;
                // Each left limb joint may be replaced by its right counterpart, and at least one
                // knee must be visible.
                if (!findBodyInCamera(new int[]{INDEX_HEAD, INDEX_NECK,INDEX_L_SHOULDER,INDEX_L_ELBOW,INDEX_L_HIP,INDEX_L_KNEE, INDEX_L_ANKEL},
                        new int[]{INDEX_HEAD, INDEX_NECK,INDEX_R_SHOULDER,INDEX_R_ELBOW,INDEX_R_HIP,INDEX_R_KNEE, INDEX_R_ANKEL},
                        new int[]{INDEX_L_KNEE,INDEX_R_KNEE},
                        new int[]{INDEX_L_KNEE, INDEX_R_KNEE}))
                    return false;
                return true;
            case User.PAGE_POSE_DETECT:
                if (lastFrameIsEmpty())
                    return false;
                // Same left-or-right rule without ankles; the extra head pair requires the head
                // itself.
                if (!findBodyInCamera(new int[]{INDEX_HEAD, INDEX_NECK, INDEX_L_SHOULDER, INDEX_L_ELBOW, INDEX_L_HIP, INDEX_L_KNEE},
                        new int[]{INDEX_HEAD, INDEX_NECK, INDEX_R_SHOULDER, INDEX_R_ELBOW, INDEX_R_HIP, INDEX_R_KNEE},
                        new int[]{INDEX_HEAD}, new int[]{INDEX_HEAD})) {
                    return false;
                }
                return true;
            case User.PAGE_DEBUG_CAMERA:
                if (lastFrameIsEmpty())
                    return false;
                // An empty second list switches checkBodyThresh to requiring both head and neck.
                if (!findBodyInCamera(new int[]{INDEX_HEAD, INDEX_NECK},
                        new int[]{}, new int[]{}, new int[]{})) {
                    return false;
                }
                return true;
        }
        return false;
    }

    /**
     * Indices 0 and 1 are head and neck in both joint layouts; a frame counts as empty when both
     * confidences are at or below 0.1.
     */
    private boolean lastFrameIsEmpty() {
        return (lastPoseFrame.pointRanks[0] <= 0.1 && lastPoseFrame.pointRanks[1] <= 0.1);
    }

    /**
     * Does nothing while the camera feed is stopped; pages other than these three get no work from
     * this loop.
     */
    private void runBackgroundJobs() {
        if (FragmentCamera2.stopFeed)
            return;
        switch (User.getCurrentPage()) {
            case User.PAGE_DEBUG_CAMERA:
                waitBodyDetection(User.PAGE_DEBUG_CAMERA, true);
                break;
            case User.PAGE_JIANSHANZHUANG:
                do_PAGE_JIANSHANZHUANG();
                break;
            case User.PAGE_POSE_DETECT:
                do_PAGE_POSE_DETECT();
                break;
        }
    }

    /**
     * Classifies which way the body faces. Head and neck must pass the threshold; headLength is
     * the vertical head-neck gap, shoulderLength and hipLength are horizontal widths. Shoulders
     * narrower than half the head length mean side-on, with the side taken from the more confident
     * elbow and hip; wide shoulders with all four shoulder and hip joints above threshold mean
     * front. Example: head-neck gap 40 and shoulder width 15 (20 > 15), left elbow 0.8 vs right
     * 0.3 and left hip 0.7 vs 0.2 give 1, i.e. code 3 on the back camera and 1 on the front.
     */
    private int getLeftRight() {
        int ret = -1;
        int frontArms = -1;
        if ((lastPoseFrame.pointRanks[PoseEstimatorThread.INDEX_HEAD] < GlobalVars.VALUE_SETTING_MODELTHRESH) ||
                (lastPoseFrame.pointRanks[PoseEstimatorThread.INDEX_NECK] < GlobalVars.VALUE_SETTING_MODELTHRESH))
            return ret;

        double headLength = Math.abs(lastPoseFrame.points[1][INDEX_HEAD] - lastPoseFrame.points[1][INDEX_NECK]);
        double shoulderLength = Math.abs(lastPoseFrame.points[0][INDEX_L_SHOULDER] - lastPoseFrame.points[0][INDEX_R_SHOULDER]);
        double hipLength = Math.abs(lastPoseFrame.points[0][INDEX_L_HIP] - lastPoseFrame.points[0][INDEX_R_HIP]);

        // Branches are tried in order: strict per-joint confidence comparisons first, then the
        // summed-confidence fallbacks that also require the hips narrower than the head length.
        if (lastPoseFrame.pointRanks[INDEX_L_ELBOW] > lastPoseFrame.pointRanks[INDEX_R_ELBOW] &&
                lastPoseFrame.pointRanks[INDEX_L_HIP] > lastPoseFrame.pointRanks[INDEX_R_HIP] &&
                headLength * 0.5 > shoulderLength &&
                lastPoseFrame.pointRanks[INDEX_L_ELBOW] >= GlobalVars.VALUE_SETTING_MODELTHRESH &&
                lastPoseFrame.pointRanks[INDEX_L_SHOULDER] >= GlobalVars.VALUE_SETTING_MODELTHRESH) {
            frontArms = 1;
        }
        else if ((lastPoseFrame.pointRanks[INDEX_L_ELBOW] + lastPoseFrame.pointRanks[INDEX_L_HIP]) >
                (lastPoseFrame.pointRanks[INDEX_R_ELBOW] + lastPoseFrame.pointRanks[INDEX_R_HIP]) &&
                headLength * 0.5 > shoulderLength && headLength > hipLength) {
            frontArms = 1;
        }
        else if (lastPoseFrame.pointRanks[INDEX_L_ELBOW] < lastPoseFrame.pointRanks[INDEX_R_ELBOW] &&
                lastPoseFrame.pointRanks[INDEX_L_HIP] < lastPoseFrame.pointRanks[INDEX_R_HIP] &&
                headLength * 0.5 > shoulderLength &&
                lastPoseFrame.pointRanks[INDEX_R_ELBOW] >= GlobalVars.VALUE_SETTING_MODELTHRESH &&
                lastPoseFrame.pointRanks[INDEX_R_SHOULDER] >= GlobalVars.VALUE_SETTING_MODELTHRESH) {
            frontArms = 2;
        }
        else if ((lastPoseFrame.pointRanks[INDEX_L_ELBOW] + lastPoseFrame.pointRanks[INDEX_L_HIP]) <
                (lastPoseFrame.pointRanks[INDEX_R_ELBOW] + lastPoseFrame.pointRanks[INDEX_R_HIP]) &&
                headLength * 0.5 > shoulderLength && headLength > hipLength) {
            frontArms = 2;
        }
        else if ((lastPoseFrame.pointRanks[INDEX_L_HIP] > GlobalVars.VALUE_SETTING_MODELTHRESH) &&
                (lastPoseFrame.pointRanks[INDEX_R_HIP] > GlobalVars.VALUE_SETTING_MODELTHRESH) &&
                (lastPoseFrame.pointRanks[INDEX_L_SHOULDER] > GlobalVars.VALUE_SETTING_MODELTHRESH) &&
                (lastPoseFrame.pointRanks[INDEX_R_SHOULDER] > GlobalVars.VALUE_SETTING_MODELTHRESH) &&
                0.5 * headLength < shoulderLength) {
            frontArms = 0;
        }


        if (pFrontCamera){
            // the front camera image is mirrored, so left and right swap
            switch (frontArms) {
                case 0:
                    ret = frontCamToFront;
                    break;
                case 1:
                    ret = frontCamToRight;
                    break;
                case 2:
                    ret = frontCamToLeft;
                    break;
                default:
                    break;

            }
        }
        else{
            switch (frontArms) {
                case 0:
                    ret = backCamToFront;
                    break;
                case 1:
                    ret = backCamToLeft;
                    break;
                case 2:
                    ret = backCamToRight;
                    break;
                default:
                    break;

            }
        }
        return ret;
    }
    public enum RELATIVE_POSITION {up, below, left, right, x_between, y_between, diff_0, diff_90, diff_180, vertical90, vertical270, horizontal0, horizonta180, absolute_degree};

    /**
     * After up to five detection attempts, announces the hold prompt, stores the direction in
     * leftRight, and for a front-facing body derives proportions from lastPoseFrame. Any other
     * direction, including -1, gets a spoken retry prompt and a pause.
     */
    private void do_PAGE_POSE_DETECT() {
        if (waitBodyDetectionRetry(User.PAGE_POSE_DETECT,5)) {
            double postureX,postureY,postureZ;
            double thighLength,shankLength,waistLength;
            trainPosePair.trainStartFrame.timestamp = System.currentTimeMillis();
            SpeechHelper.getInstance().answer("请保持",SpeechHelper.SPEAK_MODE_FLUSH);
            int direction = leftRight = getLeftRight();
            if (direction == backCamToFront || direction == frontCamToFront) {
                // Lengths are the segments ending at each joint, so this averages the two hip-knee
                // segments.
                thighLength = ((lastPoseFrame.lengths[INDEX_L_KNEE] + lastPoseFrame.lengths[INDEX_R_KNEE]) / 2);
                // Average knee-ankle segment plus 10%: segments 100 and 120 give 110 + 11 = 121.
                shankLength = ((lastPoseFrame.lengths[INDEX_L_ANKEL] + lastPoseFrame.lengths[INDEX_R_ANKEL]) / 2 +
                        (lastPoseFrame.lengths[INDEX_L_ANKEL] + lastPoseFrame.lengths[INDEX_R_ANKEL]) * 0.1 / 2);
                // Head-neck segment plus the average neck-hip segment.
                waistLength = (lastPoseFrame.lengths[INDEX_NECK] + (lastPoseFrame.lengths[INDEX_L_HIP] + lastPoseFrame.lengths[INDEX_R_HIP]) / 2);

                double myheight = waistLength + thighLength + shankLength;
                double shoulderdistances = Math.abs(lastPoseFrame.points[0][INDEX_L_SHOULDER] - lastPoseFrame.points[0][INDEX_R_SHOULDER]);

                // A non-negative first entry selects the face-landmark measurements; otherwise
                // both values are scaled from the head-neck segment, e.g. 50 gives 40 and 28.8.
                if (FragmentCamera2.headPoseArray[0]>=0) {
                    double y1 = lengthsOf2Points(lastPoseFrame.points[0][INDEX_HEAD], lastPoseFrame.points[1][INDEX_HEAD], FragmentCamera2.headPoseArray[12], FragmentCamera2.headPoseArray[80]);
                    double x1 = lengthsOf2Points(FragmentCamera2.headPoseArray[4], FragmentCamera2.headPoseArray[72], FragmentCamera2.headPoseArray[20], FragmentCamera2.headPoseArray[86]);
                }
                else {
                    double y1 = 0.80 * lastPoseFrame.lengths[INDEX_NECK];
                    double x1 = y1 * 0.72;
                }


                //手长计算
                double armLengthSum = (lastPoseFrame.lengths[INDEX_L_ELBOW] + lastPoseFrame.lengths[INDEX_R_ELBOW]) +
                        (lastPoseFrame.lengths[INDEX_L_WRIST] + lastPoseFrame.lengths[INDEX_R_WRIST]) +
                        (lastPoseFrame.lengths[INDEX_L_SHOULDER] + lastPoseFrame.lengths[INDEX_R_SHOULDER]) +
                        lastPoseFrame.lengths[INDEX_L_WRIST] * 0.5 + lastPoseFrame.lengths[INDEX_R_WRIST] * 0.5;
                // The arm sum counts upper arms, forearms and both neck-shoulder segments, plus
                // half of each forearm again; dividing by the body height makes these ratios
                // independent of how far the person stands from the camera.
                postureX = armLengthSum / myheight;
                postureY = (thighLength + shankLength) / myheight;
                // Forearm to upper-arm ratio; if both upper-arm segments have zero length the
                // double division yields infinity or NaN.
                postureZ = (lastPoseFrame.lengths[INDEX_L_WRIST] + lastPoseFrame.lengths[INDEX_R_WRIST]) / (lastPoseFrame.lengths[INDEX_L_ELBOW] + lastPoseFrame.lengths[INDEX_R_ELBOW]);
                double ankelLen = lastPoseFrame.lengths[INDEX_L_ANKEL];
                double rightAnkelLen = lastPoseFrame.lengths[INDEX_R_ANKEL];
                double leftKneeLen = lastPoseFrame.lengths[INDEX_L_KNEE];
                double rightKneelLen = lastPoseFrame.lengths[INDEX_R_KNEE];
            } else {
                SpeechHelper.getInstance().answer("识别失败，请正面站立, 稍后重新开始",SpeechHelper.SPEAK_MODE_FLUSH);
                emptySleep(GlobalVars.UI_FAILED_RETRY_INTERVAL);
            }
        }
    }

    /**
     * Maps a page to a result slot: 1 for PAGE_DETECT_2_RESULT and -1 for every other page.
     */
    public int getResultIdx(int nextPage) {
        switch (nextPage) {
            case User.PAGE_DETECT_2_RESULT:
                return 1;
        }
        return -1;
    }

    /**
     * A single score flushes the speech queue; the final score is queued with a rating phrase
     * chosen by band (above 90, above 80, above 60, 60 or less), and a score above 100 gets no
     * rating phrase.
     */
    private void sayScore(long score, boolean forFinal) {
        if (!forFinal) {
            SpeechHelper.getInstance().answer("检测得分：" + score + "分", SpeechHelper.SPEAK_MODE_FLUSH);
        } else {
            SpeechHelper.getInstance().answer("整体评估：" + score + "分", SpeechHelper.SPEAK_MODE_QUEUE);
            if (score > 90 && score <= 100) {
                SpeechHelper.getInstance().answer("完成的很好，继续保持。", SpeechHelper.SPEAK_MODE_QUEUE);
            } else if (score > 80 && score <= 90) {
                SpeechHelper.getInstance().answer("完成的不错", SpeechHelper.SPEAK_MODE_QUEUE);
            } else if (score > 60 && score <= 80) {
                SpeechHelper.getInstance().answer("有待锻炼改善", SpeechHelper.SPEAK_MODE_QUEUE);
            } else if (score <= 60) {
                SpeechHelper.getInstance().answer("有待锻炼改善", SpeechHelper.SPEAK_MODE_QUEUE);
            }
        }
    }

    /**
     * Sleep that swallows interruption so callers need not handle it.
     */
    private void emptySleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {

        }
    }


    /**
     * Finds the unchecked ring slot whose angles are closest to the template, by summed squared
     * differences; processingIndex and anglesToBeChecked are paired by position. Ties keep the
     * earliest slot because the comparison is strict, and -1 comes back when every slot is already
     * checked.
     */
    public int checkMostMatchedInList(int[] processingIndex, int[] anglesToBeChecked) {
        double currentDiff, minDiff = 999999999999999.0;
        int retPointer = -1;
        for (int i = 0; i < postFrameList.length; i++) {
            if (postFrameList[i].alreadyChecked)
                continue;
            currentDiff = 0;
            for (int j = 0; j < processingIndex.length; j++) {
                currentDiff += (postFrameList[i].angles[processingIndex[j]] - anglesToBeChecked[j]) *
                        (postFrameList[i].angles[processingIndex[j]] - anglesToBeChecked[j]);
            }
            if (currentDiff < minDiff) {
                minDiff = currentDiff;
                retPointer = i;
            }
        }
        return retPointer;
    }

    /**
     * Marks the merged frame as consumed, then rejects frames older than three seconds. With a
     * paired list, a check fails only when both members of some pair are below threshold; without
     * one, every primary joint must pass. The sub lists use the same either-or rule and must have
     * equal length.
     */
    private boolean checkBodyThresh(int[] listPrimary, int[] listGreaterThan,
                                    int[] listSubPrimary, int[] listSubGreaterThan) {
        lastPoseFrame.alreadyChecked = true;

        // A frame never set has timestamp 0, so checks fail until the first frame arrives.
        if ((System.currentTimeMillis() - lastPoseFrame.timestamp) / 1000.0f > 3) {
            return false;
        }

        // A non-empty second list must match the first in length, or the check fails.
        if (listGreaterThan.length > 0 && listGreaterThan.length != listPrimary.length) {
            return false;
        }

        if (listGreaterThan.length > 0) {
            for (int i = 0; i < listPrimary.length; i++) {
                if (lastPoseFrame.pointRanks[listPrimary[i]] < GlobalVars.VALUE_SETTING_MODELTHRESH &&
                        lastPoseFrame.pointRanks[listGreaterThan[i]] < GlobalVars.VALUE_SETTING_MODELTHRESH) {
                    return false;
                }
            }
        } else {
            for (int indexNeedsToCheck : listPrimary) {
                if (lastPoseFrame.pointRanks[indexNeedsToCheck] < GlobalVars.VALUE_SETTING_MODELTHRESH) {
                    return false;
                }
            }
        }

        if (listSubPrimary.length != listSubGreaterThan.length) {
            LogUtility.e("Input wrong, 2 arrays should have same size");
            return false;
        }

        for (int i=0;i<listSubPrimary.length;i++) {
            if (lastPoseFrame.pointRanks[listSubPrimary[i]] < GlobalVars.VALUE_SETTING_MODELTHRESH &&
                    lastPoseFrame.pointRanks[listSubGreaterThan[i]] < GlobalVars.VALUE_SETTING_MODELTHRESH) {
                return false;
            }
        }
        return true;

    }

    /**
     * Strict comparison: a confidence exactly at the threshold counts as unavailable here, whereas
     * checkBodyThresh accepts it.
     */
    private boolean availableJoint(int index) {
        return (lastPoseFrame.pointRanks[index] > GlobalVars.VALUE_SETTING_MODELTHRESH);
    }


    /**
     * Entry point for every model result: scales coordinates, drops frames with too many missing
     * points without touching the ring, writes the next slot, rebuilds lastPoseFrame and derives
     * its angles and lengths. The points and ranks arrays need at least 14 entries per row, and
     * the return value tells whether the frame was kept.
     */
    public boolean poseFrameListUpdate(float[][] points, float[] ranks, Bitmap bm) {
        for (int i = 0; i < 14; i++) {
            // Model output is divided by the model ratio and then the screen ratio: 200 / 2 / 0.5
            // gives 200.
            mPointsTmp[0][i] = points[0][i] / mModeRatio / mScreenRatioX;
            mPointsTmp[1][i] = points[1][i] / mModeRatio / mScreenRatioY;
        }

        if (checkPoints() != 0) {
            return false;
        }

        // copy from temp frame to real frame
        LAST_FRAME_IDX++;
        // Wraps the write slot, so the oldest of the ten frames is overwritten.
        if (LAST_FRAME_IDX >= LIST_SIZE) {
            LAST_FRAME_IDX = 0;
        }

        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 14; j++) {
                postFrameList[LAST_FRAME_IDX].points[i][j] = mPointsTmp[i][j];
            }
        }

        for (int i = 0; i < 14; i++) {
            postFrameList[LAST_FRAME_IDX].pointRanks[i] = ranks[i];
        }

        if (postFrameList[LAST_FRAME_IDX].pointRanks[INDEX_HEAD] >= 0.4 &&
                postFrameList[LAST_FRAME_IDX].pointRanks[INDEX_NECK] >= 0.4 &&
                (postFrameList[LAST_FRAME_IDX].pointRanks[INDEX_L_SHOULDER] >= 0.4 || postFrameList[LAST_FRAME_IDX].pointRanks[INDEX_R_SHOULDER] >= 0.4) &&
                (postFrameList[LAST_FRAME_IDX].pointRanks[INDEX_L_HIP] >= 0.4 || postFrameList[LAST_FRAME_IDX].pointRanks[INDEX_R_HIP] >= 0.4) &&
                postFrameList[LAST_FRAME_IDX].poseFrameBitmap != null && postFrameList[LAST_FRAME_IDX].poseFrameBitmap.isRecycled()) {
            postFrameList[LAST_FRAME_IDX].poseFrameBitmap.recycle();
            postFrameList[LAST_FRAME_IDX].poseFrameBitmap = null;
        }


        // Fresh timestamp and cleared flag let the freshness and alreadyChecked tests treat this
        // slot as new.
        postFrameList[LAST_FRAME_IDX].alreadyChecked = false;
        postFrameList[LAST_FRAME_IDX].timestamp = System.currentTimeMillis();
        // Merging must come first, because calAngles and calLengths write into lastPoseFrame.
        setLastPoseFrame3();

        calAngles(lastPoseFrame);
        calLengths(lastPoseFrame);

        // angles[i] belongs to the segment ending at joint i, so a coincident pair of points marks
        // that joint undetected; the head has no such angle, so its confidence is never cleared
        // here.
        for (int i = 0; i < lastPoseFrame.angles.length; i++) {
            if (lastPoseFrame.angles[i] == MAGIC_NUM) {
                lastPoseFrame.pointRanks[i] = 0.0f;
            }
        }

        return true;
    }


    /**
     * Builds lastPoseFrame joint by joint from the newest three slots, taking both coordinates and
     * confidence from the slot with the highest confidence. Ties go to the newest slot: ranks 0.3,
     * 0.9 and 0.5 (newest to oldest) pick the middle slot, and equal ranks pick the newest. A NaN
     * rank makes Math.max NaN, no branch matches and slot 0 is used.
     */
    private void setLastPoseFrame3() {
        int[] sourceSlot = new int[14];
        int idx2 = LAST_FRAME_IDX;
        int idx1 = LAST_FRAME_IDX - 1;
        int idx0 = LAST_FRAME_IDX - 2;
        if (idx1 < 0) {
            idx1 += LIST_SIZE;
        }
        if (idx0 < 0) {
            idx0 += LIST_SIZE;
        }

        for (int i = 0; i < 14; i++) {
            float maxRank = Math.max(Math.max(postFrameList[idx2].pointRanks[i], postFrameList[idx1].pointRanks[i]), postFrameList[idx0].pointRanks[i]);

            if (maxRank == postFrameList[idx2].pointRanks[i]) {
                sourceSlot[i] = idx2;
            } else if (maxRank == postFrameList[idx1].pointRanks[i]) {
                sourceSlot[i] = idx1;
            } else if (maxRank == postFrameList[idx0].pointRanks[i]) {
                sourceSlot[i] = idx0;
            }
        }

        for (int i = 0; i < 14; i++) {
            for (int j = 0; j < 2; j++) {
                lastPoseFrame.points[j][i] = postFrameList[sourceSlot[i]].points[j][i];
            }
        }

        for (int j = 0; j < 14; j++) {
            lastPoseFrame.pointRanks[j] = postFrameList[sourceSlot[j]].pointRanks[j];
        }

        lastPoseFrame.alreadyChecked = false;
        // Inherits the newest slot's time even when some joints came from older frames.
        lastPoseFrame.timestamp = postFrameList[LAST_FRAME_IDX].timestamp;

        double prob0 = Math.abs(postFrameList[idx2].angles[1] - 90);
        double prob1 = Math.abs(postFrameList[idx1].angles[1] - 90);
        double prob2 = Math.abs(postFrameList[idx0].angles[1] - 90);
    }

    /**
     * Majority vote over lastPoseFrame and the four slots before the newest one. It returns -1
     * when any of those four slots is unclassified or no pose reaches 3 of the 5 votes; with 5
     * votes and a minimum of 3, two winners cannot tie.
     */
    private int getMajorPoseIdx() {
        int[] votes = new int[POSENUM];
        int idx1 = LAST_FRAME_IDX - 1;
        int idx2 = LAST_FRAME_IDX - 2;
        int idx3 = LAST_FRAME_IDX - 3;
        int idx4 = LAST_FRAME_IDX - 4;
        if (idx1 < 0) {
            idx1 += LIST_SIZE;
        }
        if (idx2 < 0) {
            idx2 += LIST_SIZE;
        }
        if (idx3 < 0) {
            idx3 += LIST_SIZE;
        }

        if (idx4 < 0) {
            idx4 += LIST_SIZE;
        }

        if ((postFrameList[idx1].poseIdx == -1) ||
                (postFrameList[idx2].poseIdx == -1) ||
                (postFrameList[idx3].poseIdx == -1) ||
                (postFrameList[idx4].poseIdx == -1)) {
            return -1;
        }

        votes[lastPoseFrame.poseIdx]++;
        votes[postFrameList[idx1].poseIdx]++;
        votes[postFrameList[idx2].poseIdx]++;
        votes[postFrameList[idx3].poseIdx]++;
        votes[postFrameList[idx4].poseIdx]++;

        int maxValue = 0;
        int maxValIdx = -1;
        for (int i = 0; i < POSENUM; i++) {
            if (votes[i] > maxValue) {
                maxValue = votes[i];
                maxValIdx = i;
            }
        }

        if (maxValue < 3) {
            return -1;
        }
        return maxValIdx;
    }

    /**
     * True when a + b lies strictly within limit of 360, e.g. 100 and 255 with limit 10 sum to
     * 355, inside (350, 370).
     */
    private boolean checkValuesLeftRight(double a, double b, double limit) {
        if (((a + b) > (360 - limit)) && ((a + b) < (360 + limit))) {
            return true;
        }
        return false;
    }

    /**
     * Tests whether the gap between two angles lies within template ± limit, bounds included. When
     * the lower bound drops below 0 the band wraps: template 5 with limit 10 accepts a gap of 15
     * or less, or of 355 or more, so 358 passes and 20 fails.
     */
    private boolean checkValuesDiff(double a, double b, double template, double limit) {
        double diff = Math.abs(a - b);
        double limitPlus = template + limit;
        double limitMinus = template - limit;
        if (limitMinus < 0) {
            if ((diff > limitPlus) && (diff < (360 + limitMinus))) {
                return false;
            }
        } else {
            if ((diff < limitMinus) || (diff > limitPlus)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scores one stored angle against a template on a circle: gaps past 180 are folded, then 0°
     * maps to 100 and 180° to 0. Stored 350 with template 10 gives 340, folded to 20, so 100 -
     * 11.1 rounds to 89.
     */
    private double calculateOneStepScore(int angleIdx, double templateValue, int posePointer) {
        double diff = Math.abs(User.detectResultList[posePointer].angles[angleIdx] - templateValue);
        if (diff >= 180) {
            diff = 360 - diff;
        }
        double currentPercent = 100 - diff * (100.0 / 180.0);
        return Math.round(currentPercent);
    }

    /**
     * Always returns RECEIVR_CONTINUE.
     */
    public int receiveVoiceCommand() {
        return RECEIVR_CONTINUE;
    }

    /**
     * Renders the points to a bitmap and loads it into the input buffer, then takes the highest
     * class score, keeping the first index on ties. Only a top score above 2.0 is returned; when
     * every score is 0 or less, maxValue stays 0 and the result is -1.
     */
    private int findMatchedPoseTFlite(float[][] points) {
        Bitmap bm = EnvUtility.generatePictures(2, points, "pose_all");
        convertBitmapToFloat4(bm);
        int retIdx = 0;
        float maxValue = 0;

        for (int i = 0; i < POSENUM; i++) {
            if (mHeatArray[0][i] > maxValue) {
                maxValue = mHeatArray[0][i];
                retIdx = i;
            }
        }

        if (maxValue > THRESHHOLD_TFLITE) {
            return retIdx;
        }
        return -1;
    }


    /**
     * Logs one slot's coordinates and angles rounded to whole numbers; the loop bound is the 14
     * points of slot 0.
     */
    private void dumpOneFrame(int index) {
        DecimalFormat df = new DecimalFormat("0.");

        String pointsValue = "===== dump frame  [#" + index + "]";
        for (int i = 0; i < postFrameList[0].points[0].length; i++) {
            pointsValue += df.format(postFrameList[index].points[0][i]) + "/" + df.format(postFrameList[index].points[1][i]) + " ";
        }

        pointsValue += "\n Angles: ";

        for (int i = 0; i < postFrameList[0].points[0].length; i++) {
            pointsValue += df.format(postFrameList[index].angles[i]) + " ";
        }

        LogUtility.d(pointsValue);
    }

    /**
     * Logs the ten slots in storage order, not in arrival order.
     */
    public void dumpFrames() {
        dumpOneFrame(0);
        dumpOneFrame(1);
        dumpOneFrame(2);
        dumpOneFrame(3);
        dumpOneFrame(4);
        dumpOneFrame(5);
        dumpOneFrame(6);
        dumpOneFrame(7);
        dumpOneFrame(8);
        dumpOneFrame(9);
    }

    /**
     * Holds the training session state; the start and end frames are used here only for their
     * timestamps.
     */
    public class TrainPosePair {
        public PoseFrame trainStartFrame;
        public PoseFrame trainEndFrame;
        public boolean trainPoseStart;
        public boolean trainPoseEnd;
    }

    /**
     * One frame with arrays indexed by the INDEX_* slots; poseIdx -1 means unclassified, points
     * holds x in row 0 and y in row 1, and angles and lengths describe the segment ending at each
     * joint.
     */
    public class PoseFrame {
        int poseIdx;

        public Bitmap poseFrameBitmap;
        public double[][] points = new double[2][14];
        public float[] pointRanks = new float[14];
        public double[] angles = new double[14];
        public double[] lengths = new double[14];
        /**
         * Set when a check consumes the frame and cleared when new data is written;
         * checkMostMatchedInList skips frames where it is set.
         */
        private boolean alreadyChecked = false;
        long timestamp;

        public PoseFrame() {
            poseIdx = -1;
        }
    }

    /**
     * Counts points that are exactly (0,0) after scaling and returns -1 as soon as the count
     * reaches 10, so a frame needs at least 5 of its 14 points to pass.
     */
    private int checkPoints() {
        int count = 0;
        for (int i = 0; i < 14; i++) {
            if (mPointsTmp[0][i] == 0 && mPointsTmp[1][i] == 0) {
                count++;
            }
            if (count > 9) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Each joint's length is its segment from the parent joint: head to neck, neck to shoulders
     * and hips, then along each limb. The head has no parent, so it gets -1.
     */
    public void calLengths(PoseFrame lastFrame) {
        lastFrame.lengths[INDEX_HEAD] = -1;
        lastFrame.lengths[INDEX_NECK] = lengthsOf2Points(lastFrame.points[0][INDEX_HEAD], lastFrame.points[1][INDEX_HEAD], lastFrame.points[0][INDEX_NECK], lastFrame.points[1][INDEX_NECK]);
        lastFrame.lengths[INDEX_L_SHOULDER] = lengthsOf2Points(lastFrame.points[0][INDEX_NECK], lastFrame.points[1][INDEX_NECK], lastFrame.points[0][INDEX_L_SHOULDER], lastFrame.points[1][INDEX_L_SHOULDER]);
        lastFrame.lengths[PoseEstimatorThread.INDEX_R_SHOULDER] = lengthsOf2Points(lastFrame.points[0][INDEX_NECK], lastFrame.points[1][INDEX_NECK], lastFrame.points[0][INDEX_R_SHOULDER], lastFrame.points[1][INDEX_R_SHOULDER]);

        lastFrame.lengths[INDEX_L_ELBOW] = lengthsOf2Points(lastFrame.points[0][INDEX_L_SHOULDER], lastFrame.points[1][INDEX_L_SHOULDER], lastFrame.points[0][INDEX_L_ELBOW], lastFrame.points[1][INDEX_L_ELBOW]);
        lastFrame.lengths[INDEX_R_ELBOW] = lengthsOf2Points(lastFrame.points[0][INDEX_R_SHOULDER], lastFrame.points[1][INDEX_R_SHOULDER], lastFrame.points[0][INDEX_R_ELBOW], lastFrame.points[1][INDEX_R_ELBOW]);

        lastFrame.lengths[INDEX_L_WRIST] = lengthsOf2Points(lastFrame.points[0][INDEX_L_ELBOW], lastFrame.points[1][INDEX_L_ELBOW], lastFrame.points[0][INDEX_L_WRIST], lastFrame.points[1][INDEX_L_WRIST]);
        lastFrame.lengths[INDEX_R_WRIST] = lengthsOf2Points(lastFrame.points[0][INDEX_R_ELBOW], lastFrame.points[1][INDEX_R_ELBOW], lastFrame.points[0][INDEX_R_WRIST], lastFrame.points[1][INDEX_R_WRIST]);

        lastFrame.lengths[INDEX_L_HIP] = lengthsOf2Points(lastFrame.points[0][INDEX_NECK], lastFrame.points[1][INDEX_NECK], lastFrame.points[0][INDEX_L_HIP], lastFrame.points[1][INDEX_L_HIP]);
        lastFrame.lengths[INDEX_R_HIP] = lengthsOf2Points(lastFrame.points[0][INDEX_NECK], lastFrame.points[1][INDEX_NECK], lastFrame.points[0][INDEX_R_HIP], lastFrame.points[1][INDEX_R_HIP]);

        lastFrame.lengths[INDEX_L_KNEE] = lengthsOf2Points(lastFrame.points[0][INDEX_L_HIP], lastFrame.points[1][INDEX_L_HIP], lastFrame.points[0][INDEX_L_KNEE], lastFrame.points[1][INDEX_L_KNEE]);
        lastFrame.lengths[INDEX_R_KNEE] = lengthsOf2Points(lastFrame.points[0][INDEX_R_HIP], lastFrame.points[1][INDEX_R_HIP], lastFrame.points[0][INDEX_R_KNEE], lastFrame.points[1][INDEX_R_KNEE]);

        lastFrame.lengths[INDEX_L_ANKEL] = lengthsOf2Points(lastFrame.points[0][INDEX_L_KNEE], lastFrame.points[1][INDEX_L_KNEE], lastFrame.points[0][INDEX_L_ANKEL], lastFrame.points[1][INDEX_L_ANKEL]);
        lastFrame.lengths[INDEX_R_ANKEL] = lengthsOf2Points(lastFrame.points[0][INDEX_R_KNEE], lastFrame.points[1][INDEX_R_KNEE], lastFrame.points[0][INDEX_R_ANKEL], lastFrame.points[1][INDEX_R_ANKEL]);
    }

    /**
     * Each joint's angle is the screen direction of its parent-to-joint segment, rounded to whole
     * degrees; the head angle is never set. The sentinel 99999 survives rounding unchanged, so
     * poseFrameListUpdate can still detect it.
     */
    public void calAngles(PoseFrame lastFrame) {
        lastFrame.angles[INDEX_NECK] = Math.round(anglesOf2PointsAndRotateYAxis(lastFrame.points[0][INDEX_HEAD], lastFrame.points[1][INDEX_HEAD], lastFrame.points[0][INDEX_NECK], lastFrame.points[1][INDEX_NECK]));
        lastFrame.angles[INDEX_L_SHOULDER] = Math.round(anglesOf2PointsAndRotateYAxis(lastFrame.points[0][INDEX_NECK], lastFrame.points[1][INDEX_NECK], lastFrame.points[0][INDEX_L_SHOULDER], lastFrame.points[1][INDEX_L_SHOULDER]));
        lastFrame.angles[INDEX_L_ELBOW] = Math.round(anglesOf2PointsAndRotateYAxis(lastFrame.points[0][INDEX_L_SHOULDER], lastFrame.points[1][INDEX_L_SHOULDER], lastFrame.points[0][INDEX_L_ELBOW], lastFrame.points[1][INDEX_L_ELBOW]));
        lastFrame.angles[INDEX_L_WRIST] = Math.round(anglesOf2PointsAndRotateYAxis(lastFrame.points[0][INDEX_L_ELBOW], lastFrame.points[1][INDEX_L_ELBOW], lastFrame.points[0][INDEX_L_WRIST], lastFrame.points[1][INDEX_L_WRIST]));

        lastFrame.angles[INDEX_R_SHOULDER] = Math.round(anglesOf2PointsAndRotateYAxis(lastFrame.points[0][INDEX_NECK], lastFrame.points[1][INDEX_NECK], lastFrame.points[0][INDEX_R_SHOULDER], lastFrame.points[1][INDEX_R_SHOULDER]));
        lastFrame.angles[INDEX_R_ELBOW] = Math.round(anglesOf2PointsAndRotateYAxis(lastFrame.points[0][INDEX_R_SHOULDER], lastFrame.points[1][INDEX_R_SHOULDER], lastFrame.points[0][INDEX_R_ELBOW], lastFrame.points[1][INDEX_R_ELBOW]));
        lastFrame.angles[INDEX_R_WRIST] = Math.round(anglesOf2PointsAndRotateYAxis(lastFrame.points[0][INDEX_R_ELBOW], lastFrame.points[1][INDEX_R_ELBOW], lastFrame.points[0][INDEX_R_WRIST], lastFrame.points[1][INDEX_R_WRIST]));

        lastFrame.angles[INDEX_L_HIP] = Math.round(anglesOf2PointsAndRotateYAxis(lastFrame.points[0][INDEX_NECK], lastFrame.points[1][INDEX_NECK], lastFrame.points[0][INDEX_L_HIP], lastFrame.points[1][INDEX_L_HIP]));
        lastFrame.angles[INDEX_L_KNEE] = Math.round(anglesOf2PointsAndRotateYAxis(lastFrame.points[0][INDEX_L_HIP], lastFrame.points[1][INDEX_L_HIP], lastFrame.points[0][INDEX_L_KNEE], lastFrame.points[1][INDEX_L_KNEE]));
        lastFrame.angles[INDEX_L_ANKEL] = Math.round(anglesOf2PointsAndRotateYAxis(lastFrame.points[0][INDEX_L_KNEE], lastFrame.points[1][INDEX_L_KNEE], lastFrame.points[0][INDEX_L_ANKEL], lastFrame.points[1][INDEX_L_ANKEL]));

        lastFrame.angles[INDEX_R_HIP] = Math.round(anglesOf2PointsAndRotateYAxis(lastFrame.points[0][INDEX_NECK], lastFrame.points[1][INDEX_NECK], lastFrame.points[0][INDEX_R_HIP], lastFrame.points[1][INDEX_R_HIP]));
        lastFrame.angles[INDEX_R_KNEE] = Math.round(anglesOf2PointsAndRotateYAxis(lastFrame.points[0][INDEX_R_HIP], lastFrame.points[1][INDEX_R_HIP], lastFrame.points[0][INDEX_R_KNEE], lastFrame.points[1][INDEX_R_KNEE]));
        lastFrame.angles[INDEX_R_ANKEL] = Math.round(anglesOf2PointsAndRotateYAxis(lastFrame.points[0][INDEX_R_KNEE], lastFrame.points[1][INDEX_R_KNEE], lastFrame.points[0][INDEX_R_ANKEL], lastFrame.points[1][INDEX_R_ANKEL]));
    }

    /**
     * OpenCV Canny edge detection with hysteresis thresholds 100 and 200, written into a new Mat
     * while the source is left unchanged.
     */
    public static Mat cannyEdge(Mat srcMat) {
        Mat dstMat = new Mat();
        Imgproc.Canny(srcMat, dstMat, 100, 200);
        return dstMat;
    }

    public void setRatiosModel(float modeRatio) {
        mModeRatio = modeRatio;
    }

    /**
     * Per-axis divisors for converting model coordinates to screen coordinates.
     */
    public void setRatiosImg(float screenRatioX, float screenRatioY) {
        mScreenRatioX = screenRatioX;
        mScreenRatioY = screenRatioY;
    }

    /**
     * Selects the joint numbering: false keeps left joints at 2-4 and 8-10, true swaps them with
     * the right ones. pFrontCamera is set to the inverse of the argument, and because the indices
     * are static the change applies to every reader at once.
     */
    public void toggleJointIndex(boolean isFront) {
        pFrontCamera = !isFront;
        if (isFront == false) {
            INDEX_HEAD = 0;
            INDEX_NECK = 1;
            INDEX_L_SHOULDER = 2;
            INDEX_L_ELBOW = 3;
            INDEX_L_WRIST = 4;
            INDEX_R_SHOULDER = 5;
            INDEX_R_ELBOW = 6;
            INDEX_R_WRIST = 7;
            INDEX_L_HIP = 8;
            INDEX_L_KNEE = 9;
            INDEX_L_ANKEL = 10;
            INDEX_R_HIP = 11;
            INDEX_R_KNEE = 12;
            INDEX_R_ANKEL = 13;
        } else {
            INDEX_HEAD = 0;
            INDEX_NECK = 1;
            INDEX_L_SHOULDER = 5;
            INDEX_L_ELBOW = 6;
            INDEX_L_WRIST = 7;
            INDEX_R_SHOULDER = 2;
            INDEX_R_ELBOW = 3;
            INDEX_R_WRIST = 4;
            INDEX_L_HIP = 11;
            INDEX_L_KNEE = 12;
            INDEX_L_ANKEL = 13;
            INDEX_R_HIP = 8;
            INDEX_R_KNEE = 9;
            INDEX_R_ANKEL = 10;
        }
    }

    /**
     * Memory-maps the asset read-only from its offset within the package over its declared length;
     * openFd works only for assets stored uncompressed and throws otherwise.
     */
    public final MappedByteBuffer loadModelFile(Activity activity, String MODEL_FILE) throws IOException {
        AssetFileDescriptor fileDescriptor = activity.getAssets().openFd(MODEL_FILE);
        FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
        FileChannel fileChannel = inputStream.getChannel();
        long startOffset = fileDescriptor.getStartOffset();
        long declaredLength = fileDescriptor.getDeclaredLength();
        return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
    }

    /**
     * The bitmap must be exactly PICTURE_SIZE square to fit mIntValues. Pixels are read row by
     * row, and each one keeps only its low 12 bits as the single channel value.
     */
    private void convertBitmapToFloat4(Bitmap bitmap) {
        bitmap.getPixels(mIntValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int pixel = 0;
        for (int i = 0; i < EnvUtility.PICTURE_SIZE; ++i) {
            for (int j = 0; j < EnvUtility.PICTURE_SIZE; ++j) {
                final int val = mIntValues[pixel++];
                mFloatValues4[0][i][j][0] = val & 0xfff;
            }
        }
    }
}
