/*
 * Runs a background loop that checks body poses from a pose estimator and gives spoken and
 * on-screen feedback. Callers push joint coordinates and confidences through estimatorFeed, which
 * stores each accepted frame in a ten-slot ring, derives per-joint direction angles and segment
 * lengths, and publishes the newest frame as lastPoseFrame. The run loop polls the user's current
 * page about every 700 ms. Training pages time a held pose against a table of predefined angles,
 * update stored practice statistics and end with a radar report. Measure pages snapshot one frame
 * and score head, shoulders, hips, arms and legs by viewing direction. Joint index fields are
 * static and shared, set by toggleJointIndex.
 */
package net.solratra.mysports.model;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.solratra.mysports.R;
import net.solratra.mysports.TopApplication;
import net.solratra.mysports.fragment.FragmentCamera2;
import net.solratra.mysports.util.EnvUtility;
import net.solratra.mysports.util.LogUtility;
import net.solratra.mysports.view.SkeletonView;

/**
 * A singleton Thread: getInstance hands out the live instance, or builds a new one once the
 * previous thread has terminated, because a Thread object can be started only once. The frame
 * ring, session flags and radar accumulators belong to each instance, while the joint indexes, the
 * confidence threshold and the camera fragment are static and shared.
 */
public class PoseEstimatorThread extends Thread {
    /**
     * Number of frames kept in postFrameList. Index arithmetic elsewhere wraps negative offsets by
     * adding this size; for example, newest slot 1 minus 2 gives -1 + 10 = slot 9.
     */
    private static final int LIST_SIZE = 10;
    private static PoseEstimatorThread INSTANCE;
    /**
     * Number of pose classes scored in mHeatArray and counted in getMajorPoseIdx; a poseIdx must
     * lie in 0..7 to be counted.
     */
    private static final int POSENUM=8;
    /**
     * Ring slot holding the newest accepted frame; estimatorFeed advances it before writing and
     * wraps from 9 back to 0. Declared volatile so its updates are visible across threads, for
     * example to the run loop.
     */
    public volatile int LAST_FRAME_IDX=0;
    private float[][] mHeatArray;
    private float[][][][] mFloatValues4;
    private int[] mIntValues=new int[48*48];
    public final static int RECEIVR_CONTINUE=1;
    public final static int RECEIVR_REPEAT=2;
    public final static int RECEIVR_EMPTY=3;
    /**
     * Minimum winning class score for findMatchedPoseTFlite; the best score must be strictly above
     * 2.0, or no pose is reported.
     */
    static private final float THRESHHOLD_TFLITE=2.0f;
    static private FragmentCamera2 fragmentCamera2;
    /**
     * Confidence threshold for every joint test here, copied once from
     * ImageIdentifierII.getThreshHold() in getInstance. The tests use both comparison styles:
     * checkBodyThresh accepts a rank equal to it, while availableJoint treats an equal rank as
     * missing.
     */
    static private float poseEstimatorRank;
    static int total_num;

    private final static int BODY_MODE_MEASURE_HUNYUAN=8;
    private long poseTestStartTime;
    /**
     * Sentinel returned by anglesOf3Points for a zero-length segment. estimatorFeed zeroes the
     * rank of any joint whose angle equals it, so later threshold tests treat that joint as
     * missing.
     */
    private final static double MAGIC_NUM=99999;
    /**
     * Default angular tolerance in degrees for checkValuesDiff, used for the elbows in
     * generalVerifyAngles and for every angle test in checkRelativePostion.
     */
    private final static double THRESH_DIFF=40;
    /**
     * Window in seconds for averageCurrentPosition; only frames stamped within the last 2 s
     * contribute.
     */
    private final static int AVERAGE_POSITION_SECONDS=2;
    /**
     * Radar report inputs. radarTotalFrame counts every generalVerifyAngles call, radarPoseSuccNum
     * counts the passing ones, and sumRadarScore adds the asymmetry scores of passing calls.
     * Endurance, difficulty and stability are filled at session end, and clearRadarData resets all
     * of them.
     */
    private long radarTotalFrame,radarPoseSuccNum;
    private long radarEndurance,radarDifficulty,radarStable;
    private double sumRadarScore;

    public static int INDEX_HEAD;
    public static int INDEX_NECK ;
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

    /**
     * Row numbers into predefined_angles. waitBodyDetection maps page 1 to row 0, page 2 to row 1
     * and page 0 to row 2.
     */
    private final int HUNYUAN_IDX=0;
    private final int TONGBI_IDX=1;
    private final int MABU_IDX=2;

    /**
     * Selects the view mapping in getLeftRight and which elbow measureArms tests on page 96.
     * toggleJointIndex sets it to the negation of its argument.
     */
    private boolean pFrontCamera;


    /**
     * Viewing-direction codes returned by getLeftRight and switched on by every measure method; -1
     * means the direction could not be determined.
     */
    private final static int frontCamToLeft=0;
    private final static int frontCamToRight=1;
    private final static int frontCamToFront=2;
    private final static int backCamToLeft=3;
    private final static int backCamToRight=4;
    private final static int backCamToFront=5;

    /**
     * Divisors applied to raw estimator coordinates in estimatorFeed. Set them through
     * setRatiosModel and setRatiosImg before the first feed, because at their default of 0 the
     * division gives Infinity or NaN.
     */
    private float mModeRatio;
    private float mScreenRatioX,mScreenRatioY;

    /**
     * Relation kinds tested by checkRelativePostion. The diff_ names carry their target difference
     * after the underscore, which that method parses. horizonta180 has no case there, so it
     * returns false.
     */
    public enum RELATIVE_POSITION{up,below,left,right,x_between,y_between,diff_0,diff_90,diff_180,vertical90,vertical270,horizontal0,horizonta180,absolute_degree};
    /**
     * Minimum number of joints, out of 14, that must be strictly above the threshold for
     * checkNumOfThresh to accept a frame.
     */
    private static final int THRESHOLD_JOINTS = 7;
    /**
     * Ring of reusable frames. The constructor allocates every slot once and estimatorFeed
     * overwrites them in place, so references such as lastPoseFrame point into the ring and their
     * content changes when the slot is reused ten frames later.
     */
    public volatile  PoseFrame[]  postFrameList =new PoseFrame[LIST_SIZE];

    /**
     * Newest accepted frame. It is null until the first successful estimatorFeed, and detection
     * code checks for null before reading it.
     */
    private PoseFrame lastPoseFrame=null;
    LocalDataStorage lds;
    /**
     * Stored total of practice seconds, captured when a session starts. Each tick writes this
     * value plus the session's elapsed seconds, so repeated ticks overwrite the total rather than
     * add to it.
     */
    private int mOldTotalSecs=0;

    /**
     * Set from outside to end run(). The loop checks it once per pass, so the thread stops only
     * after the current job and sleep have finished.
     */
    public volatile boolean stopPoseThread=false;
    /**
     * Target direction angles per pose row, one column per joint slot; column 0 (head) is -1 and
     * is skipped. Directions follow anglesOf2PointsAndRotateYAxis: 0 right, 90 down, 180 left, 270
     * up. A neck value of 90 therefore means the neck point sits straight below the head.
     */
    private static double[][] predefined_angles={
            {-1,90,150,150,0,30,30,180,110,110,100,70,70,80},
            {-1,90,160,180,180,20,0,0,110,110,100,70,70,80},
            {-1,90,150,150,0,30,30,180,110,130,110,70,50,70},
    };
    /**
     * Staging area for scaled coordinates, so a frame that checkPoints rejects never touches the
     * ring.
     */
    private double[][] mPointsTmp=new double[2][14];

    private TrainPosePair trainPosePair;
    /**
     * Copy of one frame taken at the start of a measure pass. Every measure method reads these
     * arrays rather than lastPoseFrame, so all checks in a pass see the same data.
     */
    private double measureAngles[]=new double[14];
    private double measurePointRanks[]=new double[14];
    private double measurePoints[][]=new double[2][14];
    /**
     * Sum of per-check scores and the number of checks that ran; do_PAGE_MEASURE divides the first
     * by the second.
     */
    private double mScoreTotal;
    private int mScoreCheckCount;
    /**
     * Stability tracking: the previous left-right angle gaps for arms and legs, and the running
     * sum of how much each gap changes between passing frames. angleDiffPreviousArm equal to -1
     * means no passing frame has been seen yet.
     */
    private double angleDiffPreviousArm,angleDiffCurrArm,angleDiffPreviousLeg,angleDiffCurrLeg,angleDiffSum;

    /**
     * Fills every ring slot and both session frames up front, so later code can write into them
     * without null checks. It also sizes the model buffers: one row of eight class scores and a
     * 1×48×48×1 input.
     */
    private PoseEstimatorThread(){
        for(int i=0;i<LIST_SIZE;i++){
            postFrameList[i]=new PoseFrame();
        }
        trainPosePair=new TrainPosePair();
        trainPosePair.trainStartFrame=new PoseFrame();
        trainPosePair.trainEndFrame=new PoseFrame();
        mHeatArray=new float[1][POSENUM];
        mFloatValues4=new float[1][48][48][1];
    }

    /**
     * Returns the existing instance unless it is missing or its thread has terminated. A new
     * instance is not started here; the caller must start it. Building one also resets the static
     * threshold, restores the layout chosen by toggleJointIndex(false) and refreshes the camera
     * fragment reference.
     */
    public static synchronized PoseEstimatorThread getInstance(){
        if(INSTANCE!=null && INSTANCE.getState()!=Thread.State.TERMINATED) return INSTANCE;
        INSTANCE=new PoseEstimatorThread();
        setLocalRank(ImageIdentifierII.getThreshHold());
        INSTANCE.toggleJointIndex(false);
        fragmentCamera2=FragmentCamera2.getInstance();
        return INSTANCE;
    }

    /**************************** all threading (runXXXX) *******************************************/
    @Override
    public void run() {
        // Each pass runs one job for the current page and then sleeps 700 ms. Any exception,
        // including an interrupt during the sleep, is swallowed, so the loop keeps going until
        // stopPoseThread is set.
        while (!stopPoseThread) {
            try {
                runBackgroundJobs();
                sleep(700);
            }catch(Exception e){
            }
        }
    }

    /**
     * Wraps checkBodyThresh and copies its result into SkeletonView's success flag, so the overlay
     * reflects every detection attempt.
     */
    private boolean findBodyInCamera(int highestJoints[],int left_joints[],int right_joints[]){
        if (!checkBodyThresh(highestJoints, left_joints, right_joints)) {
            SkeletonView.setFindSuccessFlag(false);
            return false;
        }
        SkeletonView.setFindSuccessFlag(true);
        return true;
    }

    /**
     * Drops the static reference only. The thread keeps running until stopPoseThread is set, and
     * the next getInstance builds a fresh instance.
     */
    public void setNull(){
        INSTANCE=null;
    }

    /**
     * Tries detection up to retry_cnt times with a 500 ms pause after each failure, so 10 tries
     * can block the loop for about 5 seconds plus detection time before giving up. Voice hints are
     * off during retries.
     */
    private boolean waitBodyDetectionRetry(int pageMode,int retry_cnt){
        for(int i=0;i<retry_cnt;i++){
            if(waitBodyDetection(pageMode,false)) return true;
            emptySleep(500);
        }
        return false;
    }

    // pages 0-2: training poses, 95-97: measure pages, 99: no page selected
    private boolean waitBodyDetection(int pageMode,boolean bVoice){
        // Training pages need head and neck, plus at least one visible side for each of shoulder,
        // hip, elbow, wrist and knee, and then the angle check for the page's pose row. Measure
        // pages drop the knee pair and skip the angle check; page 99 needs only head and neck. The
        // spoken not-found hint is given only on training pages and only when bVoice is set.
        boolean bFind=false;
        switch(pageMode){
            case 0:
            case 1:
            case 2:
                if(lastPoseFrame==null || lastPoseFrame.points==null) {
                    if(bVoice)
                        SpeechHelper.getInstance().answer(TopApplication.getContext().getString(R.string.voice_body_not_found), SpeechHelper.SPEAK_MODE_TRY);
                    return false;
                }
                if(findBodyInCamera(new int[]{INDEX_HEAD, INDEX_NECK},new int[]{INDEX_L_SHOULDER,INDEX_L_HIP,INDEX_L_ELBOW,INDEX_L_WRIST,INDEX_L_KNEE},new int[]{INDEX_R_SHOULDER,INDEX_R_HIP,INDEX_R_ELBOW,INDEX_R_WRIST,INDEX_R_KNEE})==false)
                {
                    if(bVoice) SpeechHelper.getInstance().answer(TopApplication.getContext().getString(R.string.voice_body_not_found), SpeechHelper.SPEAK_MODE_TRY);
                    return false;
                }
                if(pageMode==2)
                    bFind=generalVerifyAngles_retry(TONGBI_IDX);
                else if(pageMode==1)
                    bFind=generalVerifyAngles_retry(HUNYUAN_IDX);
                else if(pageMode==0){
                    bFind=generalVerifyAngles_retry(MABU_IDX);
                }
                return bFind;
            case 95:
            case 96:
            case 97:
                if(lastPoseFrame==null || lastPoseFrame.points==null) return false;
                if(findBodyInCamera(new int[]{INDEX_HEAD,INDEX_NECK},new int[]{INDEX_L_SHOULDER,INDEX_L_HIP,INDEX_L_ELBOW,INDEX_L_WRIST},new int[]{INDEX_R_SHOULDER,INDEX_R_HIP,INDEX_R_ELBOW,INDEX_R_WRIST})==false)
                {
                    return false;
                }

                return true;
            case 99:
                if(lastPoseFrame==null || lastPoseFrame.points==null) return false;
                if(findBodyInCamera(new int[]{INDEX_HEAD,INDEX_NECK},new int[]{},new int[]{})==false)
                {
                    return false;
                }
                return true;
            default:
                return false;
        }
    }

    /// check frame n-2, n-1 and current n, if any of this angles are ok, return true
    private boolean generalVerifyAngles_retry(int poseMode){
        // Takes the newest frame and the two before it, wrapped around the ring: with
        // LAST_FRAME_IDX 0 they are slots 0, 9 and 8. The short-circuit || stops at the first
        // passing frame, so the radar counters grow by one to three per call.
        int curIndex=LAST_FRAME_IDX;
        int lastIndex=LAST_FRAME_IDX-1;
        int lastIndex1=LAST_FRAME_IDX-2;
        if(lastIndex<0) lastIndex=lastIndex+LIST_SIZE;
        if(lastIndex1<0) lastIndex1=lastIndex1+LIST_SIZE;
       return (generalVerifyAngles(curIndex,poseMode,false)||generalVerifyAngles(lastIndex,poseMode,false)||generalVerifyAngles(lastIndex1,poseMode,false));
    }

    /**
     * Compares one ring frame's angles with a predefined_angles row and returns false at the first
     * joint out of range, optionally speaking a correction. Joints below the threshold are
     * skipped, and shoulders and hips are never checked. The neck allows less than 20 degrees by
     * plain difference. Elbows allow 40, wrists and knees 30 and ankles 20, all through
     * checkValuesDiff, which wraps around 360. A passing frame also feeds the radar difficulty and
     * stability sums.
     */
    private boolean generalVerifyAngles(int index,int poseMode,boolean bSpeaker){
        radarTotalFrame++;
        PoseFrame  curframe=postFrameList[index];

        // Starts at 1 because column 0 belongs to the head, whose table value is -1.
        for(int i=1;i<predefined_angles[poseMode].length;i++){
            if(curframe.pointRanks[i]<poseEstimatorRank) continue;
            if(i==INDEX_NECK){
                // The neck uses a plain difference with no 360 wrap: a reading of 105 against a
                // target of 90 passes, while 110 fails.
                if(Math.abs(curframe.angles[i]-predefined_angles[poseMode][i])>=20)
                {
                    if(bSpeaker) SpeechHelper.getInstance().answer("检测到头部不正，请调整", SpeechHelper.SPEAK_MODE_FLUSH);
                    return false;
                }
                continue;
            }
            if(i==INDEX_L_ELBOW){
                // With target 0 and range 40, checkValuesDiff fails only when the gap lies
                // strictly between 40 and 320 degrees. So 150 against 160 passes, and 350 against
                // 10 (gap 340) also passes because the window wraps.
                if(checkValuesDiff(curframe.angles[i],predefined_angles[poseMode][i],0,THRESH_DIFF)==false) {
                    if(bSpeaker)
                        switch (poseMode) {
                            case 0: SpeechHelper.getInstance().answer("左大臂应自然斜下,请调整", SpeechHelper.SPEAK_MODE_FLUSH);break;
                            case 1: SpeechHelper.getInstance().answer("左大臂应水平,请调整", SpeechHelper.SPEAK_MODE_FLUSH);break;
                            case 2: SpeechHelper.getInstance().answer("左大臂应自然斜下,请调整", SpeechHelper.SPEAK_MODE_FLUSH);break;
                        }
                    return false;
                }
                continue;
            }
            if(i==INDEX_R_ELBOW){
                if(checkValuesDiff(curframe.angles[i],predefined_angles[poseMode][i],0,THRESH_DIFF)==false) {
                    if(bSpeaker)
                        switch (poseMode) {
                            case 0: SpeechHelper.getInstance().answer("右大臂应自然斜下,请调整", SpeechHelper.SPEAK_MODE_FLUSH);break;
                            case 1: SpeechHelper.getInstance().answer("右大臂应水平,请调整", SpeechHelper.SPEAK_MODE_FLUSH);break;
                            case 2: SpeechHelper.getInstance().answer("右大臂应自然斜下,请调整", SpeechHelper.SPEAK_MODE_FLUSH);break;
                        }
                    return false;
                }
                continue;
            }
            if(i==INDEX_L_WRIST){
                if(checkValuesDiff(curframe.angles[i],predefined_angles[poseMode][i],0,30)==false) {
                    if(bSpeaker)
                        switch (poseMode) {
                            case 0: SpeechHelper.getInstance().answer("左小臂应基本水平与右小臂相对,请调整", SpeechHelper.SPEAK_MODE_FLUSH);break;
                            case 1: SpeechHelper.getInstance().answer("左小臂应水平,请调整", SpeechHelper.SPEAK_MODE_FLUSH);break;
                            case 2: SpeechHelper.getInstance().answer("左小臂应基本水平与右小臂相对,请调整", SpeechHelper.SPEAK_MODE_FLUSH);break;
                        }
                    return false;
                }
                continue;
            }
            if(i==INDEX_R_WRIST){
                if(checkValuesDiff(curframe.angles[i],predefined_angles[poseMode][i],0,30)==false) {
                    if(bSpeaker)
                        switch (poseMode) {
                            case 0: SpeechHelper.getInstance().answer("右小臂应基本水平与左小臂相对,请调整", SpeechHelper.SPEAK_MODE_FLUSH);break;
                            case 1: SpeechHelper.getInstance().answer("右小臂应水平,请调整", SpeechHelper.SPEAK_MODE_FLUSH);break;
                            case 2: SpeechHelper.getInstance().answer("右小臂应基本水平与左小臂相对,请调整", SpeechHelper.SPEAK_MODE_FLUSH);break;
                        }
                    return false;
                }
                continue;
            }
            if(i==INDEX_L_KNEE){
                if(checkValuesDiff(curframe.angles[i],predefined_angles[poseMode][i],0,30)==false) {
                    if(bSpeaker)
                        switch(poseMode){
                            case 0:SpeechHelper.getInstance().answer("左腿应站立稍微弯曲，请调整",SpeechHelper.SPEAK_MODE_FLUSH);break;
                            case 1:SpeechHelper.getInstance().answer("左腿应站立稍微弯曲，请调整",SpeechHelper.SPEAK_MODE_FLUSH);break;
                            case 2:SpeechHelper.getInstance().answer("左腿向外侧分开下蹲，请调整",SpeechHelper.SPEAK_MODE_FLUSH);break;
                        }

                    return false;
                }
                continue;
            }
            if(i==INDEX_R_KNEE){
                if(checkValuesDiff(curframe.angles[i],predefined_angles[poseMode][i],0,30)==false) {
                    if(bSpeaker)
                        switch(poseMode){
                            case 0:SpeechHelper.getInstance().answer("右腿应站立稍微弯曲，请调整",SpeechHelper.SPEAK_MODE_FLUSH);break;
                            case 1:SpeechHelper.getInstance().answer("右腿应站立稍微弯曲，请调整",SpeechHelper.SPEAK_MODE_FLUSH);break;
                            case 2:SpeechHelper.getInstance().answer("右腿向外侧分开下蹲，请调整",SpeechHelper.SPEAK_MODE_FLUSH);break;
                        }
                    return false;
                }
                continue;
            }
            if(i==INDEX_L_ANKEL){
                if(checkValuesDiff(curframe.angles[i],predefined_angles[poseMode][i],0,20)==false) {
                    if(bSpeaker)
                    switch(poseMode){
                        case 0:SpeechHelper.getInstance().answer("左小腿应站立竖直，请调整",SpeechHelper.SPEAK_MODE_FLUSH);break;
                        case 1:SpeechHelper.getInstance().answer("左小腿应站立竖直，请调整",SpeechHelper.SPEAK_MODE_FLUSH);break;
                        case 2:SpeechHelper.getInstance().answer("左小腿应基本垂直地面，注意膝盖不要过脚尖",SpeechHelper.SPEAK_MODE_FLUSH);break;
                    }
                    return false;
                }
                continue;
            }
            if(i==INDEX_R_ANKEL){
                if(checkValuesDiff(curframe.angles[i],predefined_angles[poseMode][i],0,20)==false) {
                    if(bSpeaker)
                    switch(poseMode){
                        case 0:SpeechHelper.getInstance().answer("右小腿应站立竖直，请调整",SpeechHelper.SPEAK_MODE_FLUSH);break;
                        case 1:SpeechHelper.getInstance().answer("右小腿应站立竖直，请调整",SpeechHelper.SPEAK_MODE_FLUSH);break;
                        case 2:SpeechHelper.getInstance().answer("右小腿应基本垂直地面，注意膝盖不要过脚尖",SpeechHelper.SPEAK_MODE_FLUSH);break;
                    }
                    return false;
                }
                continue;
            }
        }
        // Difficulty share: the left-right elbow gap scaled to 20 points per 180 degrees (30 for
        // row 1), plus the knee gap scaled to 70 per 150. Elbows of 150 and 30 give 120/180×20 ≈
        // 13.3, and knees of 110 and 70 give 40/150×70 ≈ 18.7, so about 32 is added to
        // sumRadarScore.
        double legdiff=0,armdiff=0;
        switch (poseMode){
            case 0:
            case 2:armdiff=(Math.abs(curframe.angles[INDEX_L_ELBOW]-curframe.angles[INDEX_R_ELBOW])/180*20);break;
            case 1:armdiff=(Math.abs(curframe.angles[INDEX_L_ELBOW]-curframe.angles[INDEX_R_ELBOW])/180*30);break;
            default:break;
        }
        legdiff=(Math.abs(curframe.angles[INDEX_L_KNEE]-curframe.angles[INDEX_R_KNEE])/150*70);
        radarPoseSuccNum++;
        sumRadarScore+=armdiff;
        sumRadarScore+=legdiff;
        // The -1 sentinel from clearRadarData makes the first passing frame seed the previous
        // gaps. Later frames add the absolute change in both gaps: an arm gap moving from 120 to
        // 130 and a leg gap moving from 40 to 35 add 15 to angleDiffSum.
        if(angleDiffPreviousArm==-1){
            angleDiffPreviousArm=Math.abs(curframe.angles[INDEX_L_ELBOW]-curframe.angles[INDEX_R_ELBOW]);
            angleDiffCurrArm=angleDiffPreviousArm;
            angleDiffPreviousLeg=Math.abs(curframe.angles[INDEX_L_KNEE]-curframe.angles[INDEX_R_KNEE]);
            angleDiffCurrLeg=angleDiffPreviousLeg;
            angleDiffSum=0;
        }else{
            angleDiffCurrArm=Math.abs(curframe.angles[INDEX_L_ELBOW]-curframe.angles[INDEX_R_ELBOW]);
            angleDiffSum+=(Math.abs(angleDiffCurrArm-angleDiffPreviousArm));
            angleDiffCurrLeg=Math.abs(curframe.angles[INDEX_L_KNEE]-curframe.angles[INDEX_R_KNEE]);
            angleDiffSum+=(Math.abs(angleDiffPreviousLeg-angleDiffCurrLeg));
            angleDiffPreviousArm=angleDiffCurrArm;
            angleDiffPreviousLeg=angleDiffCurrLeg;
        }
        return true;
    }

    /**
     * Dispatches on User's current page. When the page has changed to a training or measure page,
     * the session flags are cleared so the next tick starts fresh. On training pages the task's
     * intro text is spoken first, with the skeleton's alpha flag turned off and back on around it.
     * A session still running when the page changes is dropped without a report.
     */
    private void runBackgroundJobs(){
        switch(User.getCurrentPage()){
            case 0:
                if(User.getNewChange()) {
                    SkeletonView.setAlphaFlag(false);
                    SpeechHelper.getInstance().answer(User.getCurrentTask().pre_pron,SpeechHelper.SPEAK_MODE_FLUSH);
                    SkeletonView.setAlphaFlag(true);
                    User.setNewChange(false);
                    trainPosePair.trainPoseEnd=trainPosePair.trainPoseStart=trainPosePair.countFlag=false;
                }
                do_PAGE_MABU_FRAME();
                break;
            case 1:
                if(User.getNewChange()) {
                    SkeletonView.setAlphaFlag(false);
                    SpeechHelper.getInstance().answer(User.getCurrentTask().pre_pron,SpeechHelper.SPEAK_MODE_FLUSH);
                    SkeletonView.setAlphaFlag(true);
                    User.setNewChange(false);
                    trainPosePair.trainPoseEnd=trainPosePair.trainPoseStart=trainPosePair.countFlag=false;
                }
                do_PAGE_HUNYUAN_FRAME();
                break;
            case 2:
                if(User.getNewChange()) {
                    SkeletonView.setAlphaFlag(false);
                    SpeechHelper.getInstance().answer(User.getCurrentTask().pre_pron,SpeechHelper.SPEAK_MODE_FLUSH);
                    SkeletonView.setAlphaFlag(true);
                    User.setNewChange(false);
                    trainPosePair.trainPoseEnd=trainPosePair.trainPoseStart=trainPosePair.countFlag=false;
                }
                do_PAGE_TONGBI_FRAME();
                break;
            case 95:
            case 96:
            case 97:
                if(User.getNewChange()) {
                    SkeletonView.setAlphaFlag(true);
                    User.setNewChange(false);
                    trainPosePair.trainPoseEnd=trainPosePair.trainPoseStart=trainPosePair.countFlag=false;
                }
                do_PAGE_MEASURE(User.getCurrentPage());
                break;
            case 99:
                SkeletonView.setAlphaFlag(true);
                waitBodyDetection(99,true);
                break;
            default:
                break;
        }

    }

    /**
     * True from the detection that starts timing until detection fails through all retries.
     */
    public boolean trainOnGoing(){
        return trainPosePair.trainPoseStart;
    }

    int nextCommand=0;
    /**
     * One tick of a timed training session on page 2; the page 1 and page 0 methods below follow
     * the same steps. Before a session, one detection with voice either starts timing, recording
     * the start in seconds and the stored total seconds, or speaks a failure. During a session, a
     * success within ten retries updates stored statistics once more than 3 seconds have passed. A
     * failure ends the session, computes endurance and opens the radar report.
     */
    private void do_PAGE_TONGBI_FRAME(){
        // The page may have changed since runBackgroundJobs dispatched this call, so it is checked
        // again before any state is touched.
        if(User.getCurrentPage()!=2) return;
        // Dates are formatted as eight digits yyyyMMdd and parsed to int, so days compare as plain
        // integers.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        lds=User.getInstance().getLocalDataStorage();
        if(!trainPosePair.trainPoseStart){
            if(waitBodyDetection(2,true)){
                trainPosePair.trainPoseStart=true;
                trainPosePair.trainStartFrame.timestamp=System.currentTimeMillis()/1000;
                SpeechHelper.getInstance().answer("开始计时",SpeechHelper.SPEAK_MODE_FLUSH);
                mOldTotalSecs=lds.getDataTotalSecs();
            }else {
                SpeechHelper.getInstance().answer("动作检测失败",SpeechHelper.SPEAK_MODE_FLUSH);
            }
        }else{
            if(waitBodyDetectionRetry(2,10)){
                Long currentTimeStamp=System.currentTimeMillis();
                // Whole seconds since the start. Session timestamps here are in seconds, not
                // milliseconds like the ring frames stamped by estimatorFeed.
                int currentTimeSecond=(int)(currentTimeStamp/1000-trainPosePair.trainStartFrame.timestamp);
                // Statistics are written only after more than 3 seconds: a start at second 100
                // first writes at second 104, so a very short hold leaves the stored numbers
                // untouched.
                if(currentTimeStamp/1000-trainPosePair.trainStartFrame.timestamp>3){      //ignore less 3 seconds training
                    int totalTimes = lds.getDataTotalTimes();
                    // Adds one practice count per session. The flag is set on the first write, and
                    // later ticks pass the stored count on unchanged.
                    if(trainPosePair.countFlag==false)
                    {
                        totalTimes++;
                        trainPosePair.countFlag=true;
                    }
                    int totalDays = lds.getDataTotalDays();
                    int consisDays=lds.getDataCurentConsisDays();
                    int lastDay=lds.getDataLastDay();
                    int currentDate=Integer.parseInt(sdf.format(new Date(currentTimeStamp)));
                    // Day counters move only when the stored last day differs from today, so
                    // several sessions on one day add a single day. The streak goes on only from
                    // yesterday; after a gap it starts again at 1.
                    if(currentDate!=lastDay)
                    {
                        consisDays=lastDay==Integer.parseInt(sdf.format(new Date(currentTimeStamp-24*3600*1000L)))?consisDays+1:1;
                        totalDays++;
                    }
                    int maxConsisDays=lds.getDataMaxConsisDays();
                    // A stored maximum of 0 is treated as 1, so a first streak of 1 records a
                    // maximum of 1.
                    if(maxConsisDays==0) maxConsisDays=1;
                    if(consisDays>=maxConsisDays)
                        maxConsisDays=consisDays;
                    int singleMaxSeconds = lds.getDataSecsSingleMax();
                    if(currentTimeSecond>singleMaxSeconds)
                        singleMaxSeconds=currentTimeSecond;
                    // The total is rebuilt from the value captured at the start: 1200 stored
                    // seconds and 45 s elapsed write 1245. Adding the elapsed time to the live
                    // stored value instead would count earlier ticks again.
                    int totalTime = mOldTotalSecs+currentTimeSecond;
                    lds.setStorageValue(totalTimes, totalTime, totalDays, maxConsisDays, consisDays, currentTimeSecond, currentDate, singleMaxSeconds);
                }
            }else{
                // Session end: the flags clear so the next tick waits for a fresh start. Endurance
                // is the session length as a share of 600 s, capped at 100; a 300 s session gives
                // 50.
                trainPosePair.trainPoseStart=trainPosePair.countFlag=false;
                trainPosePair.trainEndFrame.timestamp=System.currentTimeMillis()/1000;
                long sessionSecs=trainPosePair.trainEndFrame.timestamp-trainPosePair.trainStartFrame.timestamp;
                if(sessionSecs>600){
                    radarEndurance=100;
                }
                else{
                    radarEndurance=Math.round((sessionSecs*1.0/600.0)*100);
                }
                SpeechHelper.getInstance().answer("计时结束",SpeechHelper.SPEAK_MODE_FLUSH);
                fragmentCamera2.showRadarFragment(getReportData());
            }
        }
    }

    /**
     * Zeroes all radar accumulators and sets the -1 stability sentinel. A fresh instance keeps
     * angleDiffPreviousArm at 0 until this runs, so call it before a session's first frame.
     */
    public void clearRadarData(){
        radarPoseSuccNum=radarEndurance=radarDifficulty=radarStable=radarTotalFrame=0;
        sumRadarScore=0;
        angleDiffPreviousArm=-1;
    }
    ///return 数组的前4个元素为姿势准确百分比，耐力，难度系数，稳定性
    private long[] getReportData(){
        // Difficulty is the mean asymmetry score per passing frame. Stability is the mean gap
        // change per passing frame, bucketed to 100 below 30, 80 below 60, 60 below 120 and 30
        // otherwise; a mean of 45 gives 80.
        radarDifficulty=Math.round(sumRadarScore/radarPoseSuccNum);
        radarStable=Math.round(angleDiffSum/radarPoseSuccNum);
        if(radarStable<30) radarStable=100;
        else if(radarStable>=30 && radarStable<60) radarStable=80;
        else if(radarStable>=60 && radarStable<120) radarStable=60;
        else if(radarStable>=120) radarStable=30;
        long[] data=new long[5];
        // Accuracy is passing calls over all calls as a percentage: 30 of 40 gives 75. The overall
        // score at index 4 is the long sum divided by 4, which truncates before Math.round, so a
        // sum of 263 gives 65.
        data[0]=Math.round((radarPoseSuccNum*1.0/(radarTotalFrame*1.0))*100);
        data[1]=radarEndurance;
        data[2]=radarDifficulty;
        data[3]=radarStable;
        data[4]=Math.round((data[0]+data[1]+data[2]+data[3])/4);
        return data;
    }
    /**
     * Same session flow as the page 2 method, here for page 1 and pose row 0.
     */
    private void do_PAGE_HUNYUAN_FRAME() {
        if(User.getCurrentPage()!=1) return;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        lds=User.getInstance().getLocalDataStorage();
        if(!trainPosePair.trainPoseStart){
            if(waitBodyDetection(1,true)){
                trainPosePair.trainPoseStart=true;
                trainPosePair.trainStartFrame.timestamp=System.currentTimeMillis()/1000;
                SpeechHelper.getInstance().answer("开始计时",SpeechHelper.SPEAK_MODE_FLUSH);
                mOldTotalSecs=lds.getDataTotalSecs();
            }else {
                SpeechHelper.getInstance().answer("动作检测失败",SpeechHelper.SPEAK_MODE_FLUSH);
            }
        }else{

            if(waitBodyDetectionRetry(1,10)){      //retry 10 times for each 0.5 second
                Long currentTimeStamp=System.currentTimeMillis();
                if(currentTimeStamp/1000-trainPosePair.trainStartFrame.timestamp>3){      //ignore less 3 seconds training
                    int currentTimeSecond=(int)(currentTimeStamp/1000-trainPosePair.trainStartFrame.timestamp);
                    int totalTimes = lds.getDataTotalTimes();
                    if(!trainPosePair.countFlag)
                    {
                        totalTimes++;
                        trainPosePair.countFlag=true;
                    }
                    int totalDays = lds.getDataTotalDays();
                    int consisDays=lds.getDataCurentConsisDays();
                    int lastDay=lds.getDataLastDay();
                    int currentDate=Integer.parseInt(sdf.format(new Date(currentTimeStamp)));
                    if(currentDate!=lastDay)
                    {
                        consisDays=lastDay==Integer.parseInt(sdf.format(new Date(currentTimeStamp-24*3600*1000L)))?consisDays+1:1;
                        totalDays++;
                    }
                    int maxConsisDays=lds.getDataMaxConsisDays();
                    if(maxConsisDays==0) maxConsisDays=1;
                    if(consisDays>=maxConsisDays)
                        maxConsisDays=consisDays;
                    int singleMaxSeconds = lds.getDataSecsSingleMax();
                    if(currentTimeSecond>singleMaxSeconds)
                        singleMaxSeconds=currentTimeSecond;
                    int totalTime = mOldTotalSecs+currentTimeSecond;
                    lds.setStorageValue(totalTimes, totalTime, totalDays, maxConsisDays, consisDays, currentTimeSecond, currentDate, singleMaxSeconds);
                }
            }else{  //not find body, so the action not exist, so exit
                trainPosePair.trainPoseStart=trainPosePair.countFlag=false;
                trainPosePair.trainEndFrame.timestamp=System.currentTimeMillis()/1000;
                long sessionSecs=trainPosePair.trainEndFrame.timestamp-trainPosePair.trainStartFrame.timestamp;
                if(sessionSecs>=600){
                    radarEndurance=100;
                }
                else{
                    radarEndurance=Math.round((sessionSecs*1.0/600.0)*100);
                }
                SpeechHelper.getInstance().answer("计时结束",SpeechHelper.SPEAK_MODE_FLUSH);
                fragmentCamera2.showRadarFragment(getReportData());
            }
        }
    }

    /**
     * Same session flow as the page 2 method, here for page 0 and pose row 2.
     */
    private void do_PAGE_MABU_FRAME() {
        if(User.getCurrentPage()!=0) return;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        lds=User.getInstance().getLocalDataStorage();
        if(!trainPosePair.trainPoseStart){
            if(waitBodyDetection(0,true)){
                trainPosePair.trainPoseStart=true;
                trainPosePair.trainStartFrame.timestamp=System.currentTimeMillis()/1000;
                SpeechHelper.getInstance().answer("开始计时",SpeechHelper.SPEAK_MODE_FLUSH);
                mOldTotalSecs=lds.getDataTotalSecs();

            }else {
                SpeechHelper.getInstance().answer("动作检测失败",SpeechHelper.SPEAK_MODE_FLUSH);
            }
        }else{
            if(waitBodyDetectionRetry(0,10)){
                Long currentTimeStamp=System.currentTimeMillis();
                if(currentTimeStamp/1000-trainPosePair.trainStartFrame.timestamp>3){      //ignore less 3 seconds training
                    int currentTimeSecond=(int)(currentTimeStamp/1000-trainPosePair.trainStartFrame.timestamp);
                    int totalTimes = lds.getDataTotalTimes();
                    if(trainPosePair.countFlag==false)
                    {
                        totalTimes++;
                        trainPosePair.countFlag=true;
                    }
                    int totalDays = lds.getDataTotalDays();
                    int consisDays=lds.getDataCurentConsisDays();
                    int lastDay=lds.getDataLastDay();
                    int currentDate=Integer.parseInt(sdf.format(new Date(currentTimeStamp)));
                    if(currentDate!=lastDay)
                    {
                        consisDays=lastDay==Integer.parseInt(sdf.format(new Date(currentTimeStamp-24*3600*1000L)))?consisDays+1:1;
                        totalDays++;
                    }
                    int maxConsisDays=lds.getDataMaxConsisDays();
                    if(maxConsisDays==0) maxConsisDays=1;
                    if(consisDays>=maxConsisDays)
                        maxConsisDays=consisDays;
                    int singleMaxSeconds = lds.getDataSecsSingleMax();
                    if(currentTimeSecond>singleMaxSeconds)
                        singleMaxSeconds=currentTimeSecond;
                    int totalTime = mOldTotalSecs+currentTimeSecond;
                    lds.setStorageValue(totalTimes, totalTime, totalDays, maxConsisDays, consisDays, currentTimeSecond, currentDate, singleMaxSeconds);
                }
            }else{
                trainPosePair.trainPoseStart=trainPosePair.countFlag=false;
                trainPosePair.trainEndFrame.timestamp=System.currentTimeMillis()/1000;
                long sessionSecs=trainPosePair.trainEndFrame.timestamp-trainPosePair.trainStartFrame.timestamp;
                if(sessionSecs>600){
                    radarEndurance=100;
                }
                else{
                    radarEndurance=Math.round((sessionSecs*1.0/600.0)*100);
                }
                SpeechHelper.getInstance().answer("计时结束",SpeechHelper.SPEAK_MODE_FLUSH);
                fragmentCamera2.showRadarFragment(getReportData());
            }
        }
    }
    /**
     * One measure pass for pages 95 to 97. It clears old overlay messages, waits through up to
     * five detection tries, snapshots the newest frame and works out the viewing direction. It
     * then runs the head, shoulder, hip, arm and leg checks, each adding a score. Success is
     * announced only when the average is exactly 100, meaning every check that ran scored full
     * marks. Every pass ends with a 3 second pause.
     */
    private void do_PAGE_MEASURE(int pageMode){
        int curPageMode=User.getCurrentPage();
        if(curPageMode!=97&&curPageMode!=96&&curPageMode!=95) return;
        // Messages from the previous pass are cleared first, so the overlay shows only this pass's
        // findings.
        fragmentCamera2.clearMessageInSkeletonView();

        // Page 97 is passed for all three pages; waitBodyDetection handles 95, 96 and 97 in one
        // case, so the result is the same.
        if(waitBodyDetectionRetry(97,5)) {
            trainPosePair.trainStartFrame.timestamp=System.currentTimeMillis()/1000;
            SpeechHelper.getInstance().answer("请保持", SpeechHelper.SPEAK_MODE_FLUSH);
            mScoreCheckCount=0;
            mScoreTotal=0;
            for(int i=0;i<measureAngles.length;i++)
                measureAngles[i]=lastPoseFrame.angles[i];
            for(int i=0;i<measurePointRanks.length;i++)
                measurePointRanks[i]=lastPoseFrame.pointRanks[i];
            for(int i=0;i<measurePoints.length;i++)
                for(int j=0;j<measurePoints[0].length;j++)
                    measurePoints[i][j]=lastPoseFrame.points[i][j];

            // getLeftRight reads the snapshot just copied, so the copy must come first.
            int leftRight=getLeftRight();
            if(leftRight<0) {
                SpeechHelper.getInstance().answer("不能识别人体关节,三秒后重新开始", SpeechHelper.SPEAK_MODE_FLUSH);
                emptySleep(3000);return;
            }

            measureHeadNeck(leftRight);
            measureShoulders(leftRight);
            measureHips(leftRight);


            measureArms(leftRight,pageMode);
            measureLegs(leftRight,pageMode);
            // Averages over the checks that ran: head 100, hips 60 and arms 0 give 160/3 ≈ 53, and
            // the pass is reported as not standard. With no checks the score is 0.
            if(mScoreCheckCount>0) mScoreTotal/=mScoreCheckCount;
            else mScoreTotal=0;
            fragmentCamera2.getMyTextInMyStatusView();
            if(mScoreTotal==100) {
                fragmentCamera2.showMyTextInMyStatusView("检测成功", true);
                SpeechHelper.getInstance().answer("检测成功", SpeechHelper.SPEAK_MODE_FLUSH);
            }
            else {
                fragmentCamera2.showMyTextInMyStatusView("不够标准",true);
                SpeechHelper.getInstance().answer("不够标准",SpeechHelper.SPEAK_MODE_FLUSH);
            }
            SpeechHelper.getInstance().answer("三秒后重新检测", SpeechHelper.SPEAK_MODE_FLUSH);
        }else{
            SpeechHelper.getInstance().answer("不能清晰识别人体,三秒后重新开始", SpeechHelper.SPEAK_MODE_FLUSH);
        }
        emptySleep(3000);
        // Resets the status text to the in-progress message after the pause, whatever the outcome.
        fragmentCamera2.showMyTextInMyStatusView("正在检测", false);
    }

    // pageMode 95/96/97 selects the measure page being checked
    private void measureArms(int lr_side,int pageMode){
        // The check counts only when at least one elbow, the head and the neck are above the
        // threshold; it then adds 100 or 0. Elbow angles are shoulder-to-elbow directions (0
        // right, 90 down, 180 left, 270 up). Side views test one arm, and page 96 passes side
        // views outright. A break inside the nested ifs leaves the whole switch, so the first
        // failing rule speaks its hint and ends the check.
        if(measurePointRanks[INDEX_L_ELBOW]<poseEstimatorRank && measurePointRanks[INDEX_R_ELBOW]<poseEstimatorRank) return;
        if(lr_side==-1) return;
        if(measurePointRanks[INDEX_HEAD]<poseEstimatorRank || measurePointRanks[INDEX_NECK]<poseEstimatorRank) return;
        mScoreCheckCount++;
        boolean bScored=true;
        switch (lr_side){
            case frontCamToLeft:
                if((measureAngles[INDEX_R_ELBOW]<=180 && measureAngles[INDEX_R_ELBOW]>=120)||pageMode==96){
                    break;
                }
                bScored=false;
                SpeechHelper.getInstance().answer("右手臂应自然环抱胸前",SpeechHelper.SPEAK_MODE_FLUSH);
                fragmentCamera2.addMessageInSkeletonView("右臂位置不对",(int) measurePoints[0][INDEX_R_ELBOW],(int) measurePoints[1][INDEX_R_ELBOW],-1,-1,false);
                break;
            case frontCamToRight:
                if(measureAngles[INDEX_L_ELBOW]<=60||pageMode==96){
                    break;
                }
                bScored=false;
                SpeechHelper.getInstance().answer("左手臂应自然环抱胸前",SpeechHelper.SPEAK_MODE_FLUSH);
                fragmentCamera2.addMessageInSkeletonView("左臂位置不对",(int) measurePoints[0][INDEX_L_ELBOW],(int) measurePoints[1][INDEX_L_ELBOW],-1,-1,false);
                break;
            case frontCamToFront:
            case backCamToFront:
                // If either elbow is below the threshold, the check still counts and scores 100.
                if (measurePointRanks[INDEX_R_ELBOW]<poseEstimatorRank || measurePointRanks[INDEX_L_ELBOW]<poseEstimatorRank) break;
                if(pageMode!=97 && pageMode!=95){
                    if(pageMode==96){
                        // Page 96 wants spread arms. The two elbow directions must differ by at
                        // least 150 (180 and 5 differ by 175). The elbow chosen by camera side
                        // must lie in [150, 210]. Each forearm direction must be within 20 of its
                        // upper arm.
                        if(Math.abs(measureAngles[INDEX_R_ELBOW]-measureAngles[INDEX_L_ELBOW])<150){
                            bScored=false;
                            SpeechHelper.getInstance().answer("两臂应水平展开",SpeechHelper.SPEAK_MODE_FLUSH);
                            fragmentCamera2.addMessageInSkeletonView("两臂应该水平展开",(int) measurePoints[0][INDEX_R_ELBOW],(int) measurePoints[1][INDEX_R_ELBOW],(int) measurePoints[0][INDEX_L_ELBOW],(int) measurePoints[1][INDEX_L_ELBOW],true);
                            break;
                        }
                        int maxIndex=pFrontCamera==true?INDEX_L_ELBOW:INDEX_R_ELBOW;
                        if(measureAngles[maxIndex]<150 || measureAngles[maxIndex]>210){
                            bScored=false;
                            SpeechHelper.getInstance().answer("大臂不够水平",SpeechHelper.SPEAK_MODE_FLUSH);
                            fragmentCamera2.addMessageInSkeletonView("大臂不够水平",(int) measurePoints[0][INDEX_L_ELBOW],(int) measurePoints[1][INDEX_L_ELBOW],(int) measurePoints[0][INDEX_R_ELBOW],(int) measurePoints[1][INDEX_R_ELBOW],true);
                            break;
                        }
                        if(Math.abs(measureAngles[INDEX_R_WRIST]-measureAngles[INDEX_R_ELBOW])>20 || Math.abs(measureAngles[INDEX_L_WRIST]-measureAngles[INDEX_L_ELBOW])>20){
                            bScored=false;
                            SpeechHelper.getInstance().answer("双臂应该展平",SpeechHelper.SPEAK_MODE_FLUSH);
                            fragmentCamera2.addMessageInSkeletonView("小臂位置不对",(int) measurePoints[0][INDEX_R_WRIST],(int) measurePoints[1][INDEX_R_WRIST],(int) measurePoints[0][INDEX_L_WRIST],(int) measurePoints[1][INDEX_L_WRIST],true);
                            break;
                        }
                    }
                    break;
                }
                // Pages 95 and 97: the larger elbow direction must lie in [120, 180] and the
                // smaller must be at most 60, so 150 and 30 pass. Each forearm must also turn at
                // least 120 degrees from its upper arm.
                double bigAngle,smallAngle;
                bigAngle=Math.max(measureAngles[INDEX_R_ELBOW],measureAngles[INDEX_L_ELBOW]);
                smallAngle=Math.min(measureAngles[INDEX_R_ELBOW],measureAngles[INDEX_L_ELBOW]);
                if (bigAngle>180 || bigAngle<120 || smallAngle>60){
                    SpeechHelper.getInstance().answer("双臂应自然环抱胸前",SpeechHelper.SPEAK_MODE_FLUSH);
                    bScored=false;
                    fragmentCamera2.addMessageInSkeletonView("大臂位置不对",(int) measurePoints[0][INDEX_R_ELBOW], (int) measurePoints[1][INDEX_R_ELBOW], (int) measurePoints[0][INDEX_L_ELBOW], (int) measurePoints[1][INDEX_L_ELBOW],true);
                    break;
                }
                if((Math.abs(measureAngles[INDEX_R_WRIST]-measureAngles[INDEX_R_ELBOW])<120 ||Math.abs(measureAngles[INDEX_L_WRIST]-measureAngles[INDEX_L_ELBOW])<120)){
                    SpeechHelper.getInstance().answer("小臂应在胸前自然相对",SpeechHelper.SPEAK_MODE_FLUSH);
                    bScored=false;
                    fragmentCamera2.addMessageInSkeletonView("小臂位置不对",(int) measurePoints[0][INDEX_R_WRIST], (int) measurePoints[1][INDEX_R_WRIST], (int) measurePoints[0][INDEX_L_WRIST], (int) measurePoints[1][INDEX_L_WRIST],true);
                    break;
                }
                break;
            case backCamToLeft:
                if((measureAngles[INDEX_L_ELBOW]<=180 && measureAngles[INDEX_L_ELBOW]>=120)||pageMode==96){
                    break;
                }
                bScored=false;
                SpeechHelper.getInstance().answer("左手臂应自然环抱胸前",SpeechHelper.SPEAK_MODE_FLUSH);
                fragmentCamera2.addMessageInSkeletonView("左臂位置不对",(int) measurePoints[0][INDEX_L_ELBOW],(int) measurePoints[1][INDEX_L_ELBOW],-1,-1,false);
                break;
            case backCamToRight:
                if(measureAngles[INDEX_R_ELBOW]<=60||pageMode==96){
                    break;
                }
                bScored=false;
                SpeechHelper.getInstance().answer("右手臂应自然环抱胸前",SpeechHelper.SPEAK_MODE_FLUSH);
                fragmentCamera2.addMessageInSkeletonView("右臂位置不对",(int) measurePoints[0][INDEX_R_ELBOW],(int) measurePoints[1][INDEX_R_ELBOW],-1,-1,false);
                break;
            default:
                break;
        }
        // A failed check adds 0 and pauses 500 ms before the caller's next check.
        if(bScored) mScoreTotal+=100;
        else {
            mScoreTotal+=0;
            emptySleep(500);
        }
    }

    /**
     * Uses the same gating and scoring as measureArms, but on the knees; knee angles are
     * hip-to-knee directions and ankle angles are knee-to-ankle directions. A sub-check on one
     * joint runs only when that joint's rank is strictly above the threshold; otherwise it is
     * skipped without failing. Side views use one set of ranges on page 95 and another on pages 96
     * and 97, with separate limits for each side.
     */
    private void measureLegs(int lr_side,int pageMode){
        if(measurePointRanks[INDEX_L_KNEE]<poseEstimatorRank && measurePointRanks[INDEX_R_KNEE]<poseEstimatorRank) return;
        if(lr_side==-1) return;
        if(measurePointRanks[INDEX_HEAD]<poseEstimatorRank || measurePointRanks[INDEX_NECK]<poseEstimatorRank) return;
        mScoreCheckCount++;
        boolean bScored=true;
        switch (lr_side){
            case frontCamToLeft:
                if(pageMode!=96 && pageMode!=97){
                    if(pageMode==95){
                        if(measurePointRanks[INDEX_R_KNEE]>poseEstimatorRank){
                            if(measureAngles[INDEX_R_KNEE]<120 || measureAngles[INDEX_R_KNEE]>180) {
                                bScored = false;
                                SpeechHelper.getInstance().answer("右腿应尽量下蹲", SpeechHelper.SPEAK_MODE_FLUSH);
                                fragmentCamera2.addMessageInSkeletonView("右腿位置不对",(int) measurePoints[0][INDEX_R_KNEE],(int) measurePoints[1][INDEX_R_KNEE],-1,-1,false);
                                break;
                            }
                        }
                        if (measurePointRanks[INDEX_R_ANKEL]>poseEstimatorRank){
                            if(measureAngles[INDEX_R_ANKEL]>90 || measureAngles[INDEX_R_ANKEL]<45) {
                                SpeechHelper.getInstance().answer("右小腿应自然站立", SpeechHelper.SPEAK_MODE_FLUSH);
                                bScored = false;
                                fragmentCamera2.addMessageInSkeletonView("右小腿应垂直地面",(int) measurePoints[0][INDEX_R_ANKEL],(int) measurePoints[1][INDEX_R_ANKEL],-1,-1,false);
                                break;
                            }
                        }
                    }
                    break;
                }
                if(measurePointRanks[INDEX_R_KNEE]>poseEstimatorRank){
                    if (measureAngles[INDEX_R_KNEE]>130|| measureAngles[INDEX_R_KNEE]<90){
                        SpeechHelper.getInstance().answer("右腿应自然弯曲站立", SpeechHelper.SPEAK_MODE_FLUSH);
                        bScored = false;
                        fragmentCamera2.addMessageInSkeletonView("右腿位置不对",(int) measurePoints[0][INDEX_R_KNEE],(int) measurePoints[1][INDEX_R_KNEE],-1,-1,false);
                        break;
                    }
                }
                if(measurePointRanks[INDEX_R_ANKEL]>poseEstimatorRank){
                    if(measureAngles[INDEX_R_ANKEL]>100 || measureAngles[INDEX_R_ANKEL]<45) {
                        SpeechHelper.getInstance().answer("右小腿应自然站立", SpeechHelper.SPEAK_MODE_FLUSH);
                        bScored = false;
                        fragmentCamera2.addMessageInSkeletonView("右小腿位置不对",(int) measurePoints[0][INDEX_R_ANKEL],(int) measurePoints[1][INDEX_R_ANKEL],-1,-1,false);
                        break;
                    }
                }
                break;
            case frontCamToRight:
                if(pageMode!=96 && pageMode!=97){
                    if(pageMode==95){
                        if(measurePointRanks[INDEX_L_KNEE]>poseEstimatorRank){
                            if(measureAngles[INDEX_L_KNEE]>45) {
                                bScored = false;
                                SpeechHelper.getInstance().answer("左腿应尽量下蹲", SpeechHelper.SPEAK_MODE_FLUSH);
                                fragmentCamera2.addMessageInSkeletonView("左腿位置不对",(int) measurePoints[0][INDEX_L_KNEE],(int) measurePoints[1][INDEX_L_KNEE],-1,-1,false);
                                break;
                            }
                        }
                        if(measurePointRanks[INDEX_L_ANKEL]>poseEstimatorRank){
                            if(measureAngles[INDEX_L_ANKEL]>130 || measureAngles[INDEX_L_ANKEL]<90) {
                                SpeechHelper.getInstance().answer("左小腿应自然站立", SpeechHelper.SPEAK_MODE_FLUSH);
                                bScored = false;
                                fragmentCamera2.addMessageInSkeletonView("左小腿应垂直地面",(int) measurePoints[0][INDEX_L_ANKEL],(int) measurePoints[1][INDEX_L_ANKEL],-1,-1,false);
                                break;
                            }
                        }
                    }
                    break;
                }
                if(measurePointRanks[INDEX_L_KNEE]>poseEstimatorRank){
                    if(measureAngles[INDEX_L_KNEE]>90 || measureAngles[INDEX_L_KNEE]<45) {
                        SpeechHelper.getInstance().answer("左腿应自然弯曲站立", SpeechHelper.SPEAK_MODE_FLUSH);
                        bScored = false;
                        fragmentCamera2.addMessageInSkeletonView("左腿位置不对",(int) measurePoints[0][INDEX_L_KNEE],(int) measurePoints[1][INDEX_L_KNEE],-1,-1,false);
                        break;
                    }
                }
                if(measurePointRanks[INDEX_L_ANKEL]>poseEstimatorRank){
                    if(measureAngles[INDEX_L_ANKEL]>130 || measureAngles[INDEX_L_ANKEL]<90) {
                        SpeechHelper.getInstance().answer("左小腿应自然站立", SpeechHelper.SPEAK_MODE_FLUSH);
                        bScored = false;
                        fragmentCamera2.addMessageInSkeletonView("左小腿位置不对",(int) measurePoints[0][INDEX_L_ANKEL],(int) measurePoints[1][INDEX_L_ANKEL],-1,-1,false);
                        break;
                    }
                }
                break;
            case frontCamToFront:
            case backCamToFront:
                // Front views need both knees. Page 95 then wants the knee directions at least 70
                // apart (for example 150 and 40), and each visible ankle direction in [60, 120].
                if(measurePointRanks[INDEX_R_KNEE]<poseEstimatorRank || measurePointRanks[INDEX_L_KNEE]<poseEstimatorRank) break;
                if(pageMode!=97 && pageMode!=96){
                    if(pageMode==95){
                        if(Math.abs(measureAngles[INDEX_R_KNEE]-measureAngles[INDEX_L_KNEE])<70){
                            SpeechHelper.getInstance().answer("两腿尽量下蹲向外展开", SpeechHelper.SPEAK_MODE_FLUSH);
                            bScored = false;
                            fragmentCamera2.addMessageInSkeletonView("两腿尽量下蹲展开",(int) measurePoints[0][INDEX_R_KNEE],(int) measurePoints[1][INDEX_R_KNEE],(int) measurePoints[0][INDEX_L_KNEE],(int) measurePoints[1][INDEX_L_KNEE],false);
                            break;
                        }
                        if(measurePointRanks[INDEX_R_ANKEL]>poseEstimatorRank){
                            if(measureAngles[INDEX_R_ANKEL]>120 || measureAngles[INDEX_R_ANKEL]<60) {
                                SpeechHelper.getInstance().answer("右小腿应垂直站立", SpeechHelper.SPEAK_MODE_FLUSH);
                                bScored = false;
                                fragmentCamera2.addMessageInSkeletonView("右小腿位置不对",(int) measurePoints[0][INDEX_R_ANKEL],(int) measurePoints[1][INDEX_R_ANKEL],-1,-1,false);
                                break;
                            }
                        }
                        if(measurePointRanks[INDEX_L_ANKEL]>poseEstimatorRank){
                            if(measureAngles[INDEX_L_ANKEL]>120 || measureAngles[INDEX_L_ANKEL]<60) {
                                SpeechHelper.getInstance().answer("左小腿应垂直站立", SpeechHelper.SPEAK_MODE_FLUSH);
                                bScored = false;
                                fragmentCamera2.addMessageInSkeletonView("左小腿位置不对",(int) measurePoints[0][INDEX_L_ANKEL],(int) measurePoints[1][INDEX_L_ANKEL],-1,-1,false);
                                break;
                            }
                        }
                    }
                    break;
                }
                // Pages 96 and 97: the larger knee direction must lie in [90, 150] and the smaller
                // in [30, 90], so 110 and 70 pass. Only then are the ankles checked, each in [60,
                // 120].
                double bigAngle=Math.max(measureAngles[INDEX_R_KNEE],measureAngles[INDEX_L_KNEE]);
                double smallAngle=Math.min(measureAngles[INDEX_R_KNEE],measureAngles[INDEX_L_KNEE]);
                if (!(bigAngle>150||bigAngle<90||smallAngle>90||smallAngle<30)){
                    if(measurePointRanks[INDEX_R_ANKEL]>poseEstimatorRank){
                        if(measureAngles[INDEX_R_ANKEL]>120 || measureAngles[INDEX_R_ANKEL]<60) {
                            SpeechHelper.getInstance().answer("右小腿应垂直站立", SpeechHelper.SPEAK_MODE_FLUSH);
                            bScored = false;
                            fragmentCamera2.addMessageInSkeletonView("右小腿位置不对",(int) measurePoints[0][INDEX_R_ANKEL],(int) measurePoints[1][INDEX_R_ANKEL],-1,-1,false);
                            break;
                        }
                    }
                    if(measurePointRanks[INDEX_L_ANKEL]>poseEstimatorRank){
                        if(measureAngles[INDEX_L_ANKEL]>120 || measureAngles[INDEX_L_ANKEL]<60) {
                            SpeechHelper.getInstance().answer("左小腿应垂直站立", SpeechHelper.SPEAK_MODE_FLUSH);
                            bScored = false;
                            fragmentCamera2.addMessageInSkeletonView("左小腿位置不对",(int) measurePoints[0][INDEX_L_ANKEL],(int) measurePoints[1][INDEX_L_ANKEL],-1,-1,false);
                            break;
                        }
                    }
                }
                else {
                    SpeechHelper.getInstance().answer("双腿应微曲站立", SpeechHelper.SPEAK_MODE_FLUSH);
                    bScored = false;
                    fragmentCamera2.addMessageInSkeletonView("大臂位置不对",(int) measurePoints[0][INDEX_R_KNEE],(int) measurePoints[1][INDEX_R_KNEE],(int) measurePoints[0][INDEX_L_KNEE],(int) measurePoints[1][INDEX_L_KNEE],true);
                    break;
                }
                break;
            case backCamToLeft:
                if(pageMode!=96 && pageMode!=97){
                    if(pageMode==95){
                        if(measurePointRanks[INDEX_L_KNEE]>poseEstimatorRank){
                            if(measureAngles[INDEX_L_KNEE]<120 || measureAngles[INDEX_L_KNEE]>180) {
                                bScored = false;
                                SpeechHelper.getInstance().answer("左腿应尽量下蹲", SpeechHelper.SPEAK_MODE_FLUSH);
                                fragmentCamera2.addMessageInSkeletonView("左腿位置不对",(int) measurePoints[0][INDEX_L_KNEE],(int) measurePoints[1][INDEX_L_KNEE],-1,-1,false);
                                break;
                            }
                        }
                        if (measurePointRanks[INDEX_L_ANKEL]>poseEstimatorRank){
                            if(measureAngles[INDEX_L_ANKEL]>90 || measureAngles[INDEX_L_ANKEL]<45) {
                                SpeechHelper.getInstance().answer("左小腿应自然站立", SpeechHelper.SPEAK_MODE_FLUSH);
                                bScored = false;
                                fragmentCamera2.addMessageInSkeletonView("左小腿应垂直地面",(int) measurePoints[0][INDEX_L_ANKEL],(int) measurePoints[1][INDEX_L_ANKEL],-1,-1,false);
                                break;
                            }
                        }
                    }
                    break;
                }
                if(measurePointRanks[INDEX_L_KNEE]>poseEstimatorRank){
                    if(measureAngles[INDEX_L_KNEE]>130 || measureAngles[INDEX_L_KNEE]<90) {
                        SpeechHelper.getInstance().answer("左腿应自然弯曲站立", SpeechHelper.SPEAK_MODE_FLUSH);
                        bScored = false;
                        fragmentCamera2.addMessageInSkeletonView("左腿位置不对",(int) measurePoints[0][INDEX_L_KNEE],(int) measurePoints[1][INDEX_L_KNEE],-1,-1,false);
                        break;
                    }
                }
                if (measurePointRanks[INDEX_L_ANKEL]>poseEstimatorRank){
                    if(measureAngles[INDEX_L_ANKEL]>100 || measureAngles[INDEX_L_ANKEL]<45) {
                        SpeechHelper.getInstance().answer("左小腿应自然站立", SpeechHelper.SPEAK_MODE_FLUSH);
                        bScored = false;
                        fragmentCamera2.addMessageInSkeletonView("左小腿位置不对",(int) measurePoints[0][INDEX_L_ANKEL],(int) measurePoints[1][INDEX_L_ANKEL],-1,-1,false);
                        break;
                    }
                }
                break;
            case backCamToRight:
                if(pageMode!=96 && pageMode!=97){
                    if(pageMode==95){
                        if(measurePointRanks[INDEX_R_KNEE]>poseEstimatorRank){
                            if(measureAngles[INDEX_R_KNEE]>45) {
                                SpeechHelper.getInstance().answer("右腿应尽量下蹲", SpeechHelper.SPEAK_MODE_FLUSH);
                                bScored = false;
                                fragmentCamera2.addMessageInSkeletonView("右腿位置不对",(int) measurePoints[0][INDEX_R_KNEE],(int) measurePoints[1][INDEX_R_KNEE],-1,-1,false);
                                break;
                            }
                        }
                        if(measurePointRanks[INDEX_R_ANKEL]>poseEstimatorRank){
                            if(measureAngles[INDEX_R_ANKEL]>130 || measureAngles[INDEX_R_ANKEL]<90) {
                                SpeechHelper.getInstance().answer("右小腿应自然站立", SpeechHelper.SPEAK_MODE_FLUSH);
                                bScored = false;
                                fragmentCamera2.addMessageInSkeletonView("右小腿应垂直地面",(int) measurePoints[0][INDEX_R_ANKEL],(int) measurePoints[1][INDEX_R_ANKEL],-1,-1,false);
                                break;
                            }
                        }
                    }
                    break;
                }
                if(measurePointRanks[INDEX_R_KNEE]>poseEstimatorRank){
                    if(measureAngles[INDEX_R_KNEE]>90 || measureAngles[INDEX_R_KNEE]<45) {
                        SpeechHelper.getInstance().answer("右腿应自然弯曲站立", SpeechHelper.SPEAK_MODE_FLUSH);
                        bScored = false;
                        fragmentCamera2.addMessageInSkeletonView("右腿位置不对",(int) measurePoints[0][INDEX_R_KNEE],(int) measurePoints[1][INDEX_R_KNEE],-1,-1,false);
                        break;
                    }
                }
                if(measurePointRanks[INDEX_R_ANKEL]>poseEstimatorRank){
                    if(measureAngles[INDEX_R_ANKEL]>130 || measureAngles[INDEX_R_ANKEL]<90) {
                        SpeechHelper.getInstance().answer("右小腿应自然站立", SpeechHelper.SPEAK_MODE_FLUSH);
                        bScored = false;
                        fragmentCamera2.addMessageInSkeletonView("右小腿位置不对",(int) measurePoints[0][INDEX_R_ANKEL],(int) measurePoints[1][INDEX_R_ANKEL],-1,-1,false);
                        break;
                    }
                }
                break;
            default:
                break;
        }
        if(bScored) mScoreTotal+=100;
        else {
            mScoreTotal+=0;
            emptySleep(500);
        }
    }

    private void measureShoulders(int lr_side){
        if(measurePointRanks[INDEX_L_SHOULDER]<poseEstimatorRank && measurePointRanks[INDEX_R_SHOULDER]<poseEstimatorRank) return;
        if(lr_side==-1) return;
        if(measurePointRanks[INDEX_HEAD]<poseEstimatorRank || measurePointRanks[INDEX_NECK]<poseEstimatorRank) return;
        // shoulders are only checked when facing the camera
        if(lr_side!=frontCamToFront && lr_side!=backCamToFront) return;
        mScoreCheckCount++;
        // Shoulders count as level when their vertical gap is at most a fifth of the head-to-neck
        // height: a 60 px head-neck span allows a 12 px gap.
        double faceHeight=measurePoints[1][INDEX_HEAD]-measurePoints[1][INDEX_NECK];
        if(Math.abs(measurePoints[1][INDEX_L_SHOULDER]-measurePoints[1][INDEX_R_SHOULDER])<=Math.abs(faceHeight/5))
        {
            mScoreTotal+=100;
        }
        else {
            SpeechHelper.getInstance().answer("检测到双肩不平",SpeechHelper.SPEAK_MODE_FLUSH);
            mScoreTotal+=0;
            fragmentCamera2.addMessageInSkeletonView("双肩不平",(int) measurePoints[0][INDEX_L_SHOULDER],(int) measurePoints[1][INDEX_L_SHOULDER],(int) measurePoints[0][INDEX_R_SHOULDER],(int) measurePoints[1][INDEX_R_SHOULDER],true);
            emptySleep(500);
        }
    }

    /**
     * Side views score the neck-to-hip direction of the hip on that side, which must lie strictly
     * between 75 and 105, where 90 is straight down. Outside that window the score falls off from
     * a centre of 100: an angle of 60 gives (1 − 40/100)×100 = 60. Front views compare hip heights
     * with the same one-fifth-of-face rule as the shoulders.
     */
    private void measureHips(int lr_side){
        if(measurePointRanks[INDEX_L_HIP]<poseEstimatorRank && measurePointRanks[INDEX_R_HIP]<poseEstimatorRank) return;
        if(lr_side==-1) return;
        if(measurePointRanks[INDEX_HEAD]<poseEstimatorRank || measurePointRanks[INDEX_NECK]<poseEstimatorRank) return;
        mScoreCheckCount++;
        switch (lr_side){
            case frontCamToLeft:
            case backCamToRight:
                if(measureAngles[INDEX_R_HIP]>75 && measureAngles[INDEX_R_HIP]<105){
                    mScoreTotal+=100;
                    break;
                }
                SpeechHelper.getInstance().answer("检测到腰部不正", SpeechHelper.SPEAK_MODE_FLUSH);
                fragmentCamera2.addMessageInSkeletonView("腰部不正",(int) measurePoints[0][INDEX_R_HIP], (int) measurePoints[1][INDEX_R_HIP],(int) measurePoints[0][INDEX_NECK], (int) measurePoints[1][INDEX_NECK],true);
                // This partial score drops below zero once the angle is more than 100 degrees away
                // from 100.
                mScoreTotal+=(1-Math.abs(measureAngles[INDEX_R_HIP]-100)/100)*100;
                emptySleep(500);
                break;
            case frontCamToRight:
            case backCamToLeft:
                if(measureAngles[INDEX_L_HIP]>75 && measureAngles[INDEX_L_HIP]<105){
                    mScoreTotal+=100;
                    break;
                }
                SpeechHelper.getInstance().answer("检测到腰部不正", SpeechHelper.SPEAK_MODE_FLUSH);
                fragmentCamera2.addMessageInSkeletonView("腰部不正",(int) measurePoints[0][INDEX_L_HIP], (int) measurePoints[1][INDEX_L_HIP],(int) measurePoints[0][INDEX_NECK], (int) measurePoints[1][INDEX_NECK],true);
                mScoreTotal+=(1-Math.abs(measureAngles[INDEX_L_HIP]-100)/100)*100;
                emptySleep(500);
                break;
            case frontCamToFront:
            case backCamToFront:
                double faceHeight=measurePoints[1][INDEX_HEAD]-measurePoints[1][INDEX_NECK];
                if(Math.abs(measurePoints[1][INDEX_L_HIP]-measurePoints[1][INDEX_R_HIP])<=Math.abs(faceHeight/5))
                {
                    mScoreTotal+=100;
                    break;
                }
                SpeechHelper.getInstance().answer("检测到腰部不平",SpeechHelper.SPEAK_MODE_FLUSH);
                mScoreTotal+=0;
                fragmentCamera2.addMessageInSkeletonView("腰部不平",(int) measurePoints[0][INDEX_L_HIP],(int) measurePoints[1][INDEX_L_HIP],(int) measurePoints[0][INDEX_R_HIP],(int) measurePoints[1][INDEX_R_HIP],true);
                emptySleep(500);
                break;
            default:break;
        }
    }

    /**
     * Checks the head-to-neck direction, which is 90 when the neck is straight below the head.
     * Each view has its own window and centre: left 65–95 around 80, right 85–115 around 100,
     * front 75–105 around 90. Outside the window the score is (1 − |angle − centre| / centre) ×
     * 100, so a front reading of 120 gives about 66.7.
     */
    private void measureHeadNeck(int lr_side){
        if(lr_side==-1) return;
        if(measurePointRanks[INDEX_HEAD]<poseEstimatorRank || measurePointRanks[INDEX_NECK]<poseEstimatorRank) return;
        mScoreCheckCount++;
        switch (lr_side){
            case frontCamToLeft:
            case backCamToLeft:
                if(measureAngles[INDEX_NECK]>65 && measureAngles[INDEX_NECK]<95){
                    mScoreTotal+=100;
                    break;
                }
                SpeechHelper.getInstance().answer("检测到头部不正", SpeechHelper.SPEAK_MODE_FLUSH);
                fragmentCamera2.addMessageInSkeletonView("头部不正",(int) measurePoints[0][INDEX_HEAD],(int) measurePoints[1][INDEX_HEAD],(int) measurePoints[0][INDEX_NECK], (int) measurePoints[1][INDEX_NECK],true);
                mScoreTotal+=(1-Math.abs(measureAngles[INDEX_NECK]-80)/80)*100;
                emptySleep(500);
                break;
            case frontCamToRight:
            case backCamToRight:
                if(measureAngles[INDEX_NECK]>85 && measureAngles[INDEX_NECK]<115){
                    mScoreTotal+=100;
                    break;
                }
                SpeechHelper.getInstance().answer("检测到头部不正", SpeechHelper.SPEAK_MODE_FLUSH);
                fragmentCamera2.addMessageInSkeletonView("头部不正",(int) measurePoints[0][INDEX_HEAD],(int) measurePoints[1][INDEX_HEAD],(int) measurePoints[0][INDEX_NECK], (int) measurePoints[1][INDEX_NECK],true);
                mScoreTotal+=(1-Math.abs(measureAngles[INDEX_NECK]-100)/100)*100;
                emptySleep(500);
                break;
            case frontCamToFront:
            case backCamToFront:
                if(measureAngles[INDEX_NECK]>75 && measureAngles[INDEX_NECK]<105){
                    mScoreTotal+=100;
                    break;
                }
                SpeechHelper.getInstance().answer("检测到头部不正", SpeechHelper.SPEAK_MODE_FLUSH);
                fragmentCamera2.addMessageInSkeletonView("头部不正",(int) measurePoints[0][INDEX_HEAD],(int) measurePoints[1][INDEX_HEAD],(int) measurePoints[0][INDEX_NECK], (int) measurePoints[1][INDEX_NECK],true);
                mScoreTotal+=(1-Math.abs(measureAngles[INDEX_NECK]-90)/90)*100;
                emptySleep(500);
                break;
            default:
                break;
        }
    }
    /**
     * Guesses the viewing direction from joint confidences and widths: a head-to-neck height
     * larger than the shoulder width suggests a side view, a smaller one a frontal view. Because
     * && binds tighter than ||, each side test passes in one of two ways. Either that side's elbow
     * and hip ranks both beat the other side's and its elbow and shoulder are visible, or its
     * elbow-plus-hip rank sum is larger and the face height exceeds both the shoulder and hip
     * widths.
     */
    private int getLeftRight(){
        if(measurePointRanks[INDEX_HEAD]<poseEstimatorRank) return -1;
        if(measurePointRanks[INDEX_NECK]<poseEstimatorRank) return -1;
        int resultIndex=-1;
        double heightNeck2Head=Math.abs(measurePoints[1][INDEX_HEAD]-measurePoints[1][INDEX_NECK]);
        double widthShoulder=Math.abs(measurePoints[0][INDEX_L_SHOULDER]-measurePoints[0][INDEX_R_SHOULDER]);
        double widthHip=Math.abs(measurePoints[0][INDEX_L_HIP]-measurePoints[0][INDEX_R_HIP]);
        if( measurePointRanks[INDEX_L_ELBOW]>measurePointRanks[INDEX_R_ELBOW] && measurePointRanks[INDEX_L_HIP]>measurePointRanks[INDEX_R_HIP] && heightNeck2Head>widthShoulder && (measurePointRanks[INDEX_L_ELBOW]>=poseEstimatorRank && measurePointRanks[INDEX_L_SHOULDER]>=poseEstimatorRank) || measurePointRanks[INDEX_L_ELBOW]+measurePointRanks[INDEX_L_HIP]>measurePointRanks[INDEX_R_ELBOW]+measurePointRanks[INDEX_R_HIP] && heightNeck2Head>widthShoulder && heightNeck2Head>widthHip)
            resultIndex=0;
        else if(measurePointRanks[INDEX_L_ELBOW]<measurePointRanks[INDEX_R_ELBOW] && measurePointRanks[INDEX_L_HIP]<measurePointRanks[INDEX_R_HIP] && heightNeck2Head>widthShoulder && (measurePointRanks[INDEX_R_ELBOW]>=poseEstimatorRank && measurePointRanks[INDEX_R_SHOULDER]>=poseEstimatorRank) || measurePointRanks[INDEX_L_ELBOW]+measurePointRanks[INDEX_L_HIP]<measurePointRanks[INDEX_R_ELBOW]+measurePointRanks[INDEX_R_HIP] && heightNeck2Head>widthShoulder && heightNeck2Head>widthHip)
            resultIndex=1;
        else if(measurePointRanks[INDEX_L_HIP]>poseEstimatorRank && measurePointRanks[INDEX_R_HIP]>poseEstimatorRank && measurePointRanks[INDEX_L_SHOULDER]>poseEstimatorRank && measurePointRanks[INDEX_R_SHOULDER]>poseEstimatorRank && heightNeck2Head<widthShoulder)
            resultIndex=2;

        // The raw result is mapped to a view code that depends on pFrontCamera: raw 0 becomes
        // frontCamToRight or backCamToLeft, and raw 1 becomes frontCamToLeft or backCamToRight.
        // Anything unmatched gives -1, which every measure method treats as a reason to skip.
        if(pFrontCamera) {
            switch (resultIndex) {
                case 0:
                    return frontCamToRight;
                case 1:
                    return frontCamToLeft;
                case 2:
                    return frontCamToFront;
            }
        } else{
            switch (resultIndex) {
                case 0:
                    return backCamToLeft;
                case 1:
                    return backCamToRight;
                case 2:
                    return backCamToFront;
            }
        }
        return -1;
    }
    /**
     * Accepts the newest frame only if it is at most 2 s old and at least 7 of its 14 joints are
     * strictly above the threshold; either way the frame is marked as checked.
     */
    private boolean checkNumOfThresh(){
        if(((System.currentTimeMillis()-lastPoseFrame.timestamp)/1000f)>2){
            lastPoseFrame.alreadyChecked=true;
            return false;
        }
        int cnt=0;
        for(int i=0;i<14;i++){
            if(lastPoseFrame.pointRanks[i]>poseEstimatorRank) cnt++;
        }
        if(cnt<THRESHOLD_JOINTS){
            lastPoseFrame.alreadyChecked=true;
            return false;
        } else{
            lastPoseFrame.alreadyChecked=true;
            return true;
        }
    }
    /**
     * Marks the newest frame as checked and rejects it if it is older than 3 s. Every joint in
     * highestJoints must then reach the threshold, and for each left/right pair at the same
     * position, at least one side must reach it. Arrays of different lengths are logged and fail
     * the check.
     */
    private boolean checkBodyThresh(int[] highestJoints,int[] left_joints,int[] right_joints){
            lastPoseFrame.alreadyChecked=true;
            if((System.currentTimeMillis()-lastPoseFrame.timestamp)/1000f>3) return false;
            for(int i: highestJoints) {
                if (lastPoseFrame.pointRanks[i] < poseEstimatorRank) return false;
            }
            if(left_joints.length!=right_joints.length) {
                LogUtility.e("Input wrong, 2 arrays should have same size");
                return false;
            }
            for(int i=0;i<left_joints.length;i++){
                if(lastPoseFrame.pointRanks[left_joints[i]]<poseEstimatorRank && lastPoseFrame.pointRanks[right_joints[i]]<poseEstimatorRank){
                    return false;
                }
            }
            return true;
    }
    /**
     * Strict comparison: a rank exactly equal to the threshold counts as missing here.
     */
    private boolean availableJoint(int index){
        return lastPoseFrame.pointRanks[index]>poseEstimatorRank;
    }
    private boolean availableJoint(int index,int frameList_index){
        return postFrameList[frameList_index].pointRanks[index]>poseEstimatorRank;
    }
    private boolean availableJoint(int[] indexs){
        for(int i=0;i<indexs.length;i++)
            if(!availableJoint(indexs[i])) return false;
        return true;
    }
    /**
     * Smooths the newest frame in place. For each joint, it averages x and y over ring frames
     * stamped within the last 2 s whose rank for that joint beats the threshold, newest frame
     * included; x values of 100, 104 and 108 become 104. A joint with no such frame keeps its
     * value. Angles and lengths are not recomputed here.
     */
    public void averageCurrentPosition(){
        for(int i=0;i<14;i++){
            int cntAvailableFrame=0;
            float currentAvg0=0,currentAvg1=0;
            for(int j=0;j<postFrameList.length;j++){
                // Slots never filled keep timestamp 0, so they always fall outside the window.
                if(((System.currentTimeMillis()-postFrameList[j].timestamp)/1000f)>AVERAGE_POSITION_SECONDS) continue;
                if(availableJoint(i,j)){
                    cntAvailableFrame++;
                    currentAvg0+=postFrameList[j].points[0][i];
                    currentAvg1+=postFrameList[j].points[1][i];
                }
            }
            if(cntAvailableFrame>0)
            {
                // The average is written into the newest slot, so later averages include values
                // that were already smoothed.
                postFrameList[LAST_FRAME_IDX].points[0][i]=currentAvg0/cntAvailableFrame;
                postFrameList[LAST_FRAME_IDX].points[1][i]=currentAvg1/cntAvailableFrame;
            }
        }
    }
    /**
     * Majority vote over the newest frame and the four slots before it in the ring. Returns -1 if
     * any of those four slots has no pose index, or if no index gets 3 of the 5 votes; votes of 2,
     * 2, 5, 2 and 1 return 2. With five votes, an index reaching three is unique, so the scan
     * order cannot change the result.
     */
    private int getMajorPoseIdx(){
        int[] tmpidx=new int[POSENUM];
        int lastFrameIdx1=LAST_FRAME_IDX-1,lastFrameIdx2=LAST_FRAME_IDX-2,lastFrameIdx3=LAST_FRAME_IDX-3,lastFrameIdx4=LAST_FRAME_IDX-4;
        if(lastFrameIdx1<0) lastFrameIdx1+=LIST_SIZE;
        if(lastFrameIdx2<0) lastFrameIdx2+=LIST_SIZE;
        if(lastFrameIdx3<0) lastFrameIdx3+=LIST_SIZE;
        if(lastFrameIdx4<0) lastFrameIdx4+=LIST_SIZE;
        int majorIdx=-1,maxfind=0;
        if(postFrameList[lastFrameIdx1].poseIdx==-1) return -1;
        if(postFrameList[lastFrameIdx2].poseIdx==-1) return -1;
        if(postFrameList[lastFrameIdx3].poseIdx==-1) return -1;
        if(postFrameList[lastFrameIdx4].poseIdx==-1) return -1;
        tmpidx[lastPoseFrame.poseIdx]++;
        tmpidx[postFrameList[lastFrameIdx1].poseIdx]++;
        tmpidx[postFrameList[lastFrameIdx2].poseIdx]++;
        tmpidx[postFrameList[lastFrameIdx3].poseIdx]++;
        tmpidx[postFrameList[lastFrameIdx4].poseIdx]++;

        for(int i=0;i<tmpidx.length;i++){
            if(tmpidx[i]>maxfind){
                maxfind=tmpidx[i];
                majorIdx=i;
            }
        }
        if(maxfind<3) return -1;
        return majorIdx;
    }
    /**
     * One estimator result. points[0] holds x and points[1] holds y for each joint slot,
     * pointRanks holds the confidences, and angles and lengths describe the segment from each
     * joint's parent, all filled by estimatorFeed. timestamp is in milliseconds for ring frames
     * but in seconds for TrainPosePair frames; poseIdx -1 means no pose has been assigned.
     */
    public class PoseFrame{
        public double[][] points=new double[2][14];
        public float[] pointRanks=new float[14];
        public double[] angles=new double[14];
        private double[] lengths=new double[14];
        private boolean alreadyChecked=false;
        long timestamp;
        int poseIdx=-1;
    }

    /**
     * Tests whether the absolute gap between two angles lies within range of targetDiff. When
     * targetDiff − range is negative, the window wraps past 360: with target 0 and range 30, gaps
     * of 0–30 and of 330 and above pass. Otherwise the window is plain: target 270 with range 40
     * accepts gaps from 230 to 310 inclusive.
     */
    private boolean checkValuesDiff(double angle1,double angle2,double targetDiff,double range){
        double diff=Math.abs(angle1-angle2);
        double minValue=targetDiff-range;
        double maxValue=targetDiff+range;
        if(minValue<0){
            if(diff>maxValue&&diff<minValue+360) return false;
        }else if(diff<minValue || diff > maxValue)  return false;
        return true;
    }
    /**
     * True when the angle and the target add up to within range of 360; for example, 300 and 60
     * with range 20 pass.
     */
    private boolean checkValuesLeftRight(double angle,double targetValue,double range){
        double sum=angle+targetValue;
        return (sum>360-range && sum<360+range);
    }

    /**
     * Scores one angle against the stored result for poseIndex in User.detectResultList. The gap
     * is folded to at most 180 and mapped linearly from 100 at 0 to 0 at 180: a stored 90 and a
     * current 135 give 100 − 45×100/180 = 75.
     */
    private double calculateOneStepScore(int angelIndex,double angle1,int poseIndex){
        double diff=Math.abs(User.detectResultList[poseIndex].angles[angelIndex]-angle1);
        if(diff>=180) diff=360-diff;
        return Math.round(100-(diff)*((double)100/180));
    }

    /**
     * Renders the points to a bitmap through EnvUtility, converts it into the 48×48 float input,
     * and then picks the largest class score in mHeatArray. Returns that class index if its score
     * exceeds 2.0, otherwise -1. A score at or below 0 can never win, since the running maximum
     * starts at 0.
     */
    private int findMatchedPoseTFlite(float[][] mLastPoints){
        Bitmap resizedBitmap= EnvUtility.generatePictures(2, mLastPoints,"pose_all");
        convertBitmapToFloat4(resizedBitmap);
        int matchedIndex=-1;
        float maxValue=0;
        for(int i=0;i<POSENUM;i++){
            if(mHeatArray[0][i]>maxValue){
                maxValue=mHeatArray[0][i];
                matchedIndex=i;
            }
        }
        if(maxValue>THRESHHOLD_TFLITE)
            return matchedIndex;
        else return -1;
    }

    /**
     * Reads the bitmap's packed ARGB pixels row by row into mIntValues and stores each one, masked
     * with 0xFFF, as one float. mIntValues holds 48×48 entries, so the bitmap must not be larger
     * than that.
     */
    private void convertBitmapToFloat4(Bitmap picBitmap){
        picBitmap.getPixels(mIntValues, 0, picBitmap.getWidth(), 0, 0, picBitmap.getWidth(), picBitmap.getHeight());
        int pixel = 0;
        for (int i = 0; i < 48; ++i) {
            for (int j = 0; j < 48; ++j) {
                final int val = mIntValues[pixel++];
                mFloatValues4[0][i][j][0]= val & 0xFFF;
            }
        }
    }
    /**
     * Copies the newest frame's angles, ranks and points into the User.detectResultList slot for
     * the current page and stamps it in milliseconds. getResultIdx gives -1 for pages other than
     * 4000, 7000 and 10000, so this applies only on those pages.
     */
    private int saveOneResult(){
        int recordIndex=getResultIdx(User.getCurrentPage());
        System.arraycopy(lastPoseFrame.angles, 0, User.detectResultList[recordIndex].angles, 0, lastPoseFrame.angles.length);
        System.arraycopy(lastPoseFrame.pointRanks, 0, User.detectResultList[recordIndex].pointRanks, 0,lastPoseFrame.pointRanks.length);
        for(int j=0;j<2;j++)
            for(int m=0;m<14;m++)
                User.detectResultList[recordIndex].points[j][m]=lastPoseFrame.points[j][m];
        User.detectResultList[recordIndex].timestamp=System.currentTimeMillis();
        return recordIndex;
    }

    /**
     * Without summary, speaks the score alone in flush mode. With summary, queues the score and
     * then one grade phrase: above 90 up to 100, above 80 up to 90, or 80 and below, where two
     * ranges share the same phrase. A score above 100 gets no phrase.
     */
    private void sayScore(long score,boolean bSummary){
        if(!bSummary){
            SpeechHelper.getInstance().answer("检测得分："+score+"分",SpeechHelper.SPEAK_MODE_FLUSH);
            return;
        }
        SpeechHelper.getInstance().answer("整体评估："+score+"分，如果您已经尽力，则",SpeechHelper.SPEAK_MODE_QUEUE);
        if(score>90 && score<=100)
            SpeechHelper.getInstance().answer("完成的很好，继续保持。",SpeechHelper.SPEAK_MODE_QUEUE);
        else if(score>80 && score<=90)
            SpeechHelper.getInstance().answer("完成的不错",SpeechHelper.SPEAK_MODE_QUEUE);
        else if(score>60 && score<=80)
            SpeechHelper.getInstance().answer("有待锻炼改善",SpeechHelper.SPEAK_MODE_QUEUE);
        else if(score<=60)
            SpeechHelper.getInstance().answer("有待锻炼改善",SpeechHelper.SPEAK_MODE_QUEUE);
    }

    /**
     * A sleep that never throws. An interrupt ends it early and is swallowed, which leaves the
     * thread's interrupt status cleared.
     */
    private void emptySleep(long millis){
        try{
            Thread.sleep(millis);
        }catch(Exception e){
        }
    }

    // page ids 4000/7000/10000 map to the stored result slots
    public int getResultIdx(int currentPage) {
        switch (currentPage) {
            case 4000:return 0;
            case 7000:return 1;
            case 10000:return 2;
        }
        return -1;
    }

    /**
     * Logs every frame, then finds the unchecked ring frame whose listed angles come closest to
     * the reference angles by sum of squared differences. Ties keep the earlier slot, and -1 means
     * every frame has been checked. Differences are not wrapped, so 350 against 10 costs 340²
     * rather than 20².
     */
    public int checkMostMatchedInList(int[] angleIndexList,int[] referAngleList){
        dumpFrames();
        int mostMatchedLoc=-1;
        double bestdiff=999999999999999.0;
        for(int i=0;i<postFrameList.length;i++){
            if(postFrameList[i].alreadyChecked) continue;
            double currentdiff=0;
            for(int j=0;j<angleIndexList.length;j++){

                currentdiff+=((postFrameList[i].angles[angleIndexList[j]]-referAngleList[j])*(postFrameList[i].angles[angleIndexList[j]]-referAngleList[j]));
            }
            if(currentdiff<bestdiff){
                bestdiff=currentdiff;
                mostMatchedLoc=i;
            }
        }
        return mostMatchedLoc;
    }

    /**
     * Tests one relation on poseFrame, or on lastPoseFrame when poseFrame is null. Angle cases use
     * checkValuesDiff with a 40 degree tolerance. Position cases compare screen coordinates, where
     * y grows downward, so "up" means every available joint has a y no larger than every available
     * reference. Joints below the threshold are skipped rather than failing, except in the between
     * cases.
     */
    public boolean checkRelativePostion(RELATIVE_POSITION position,int[] joints,int[] referJoints,int referValue,PoseFrame poseFrame){
        PoseFrame frame;
        if(poseFrame==null) frame=lastPoseFrame;
        else frame=poseFrame;
        switch(position){
            // Passing 0 as the second angle makes the gap equal the angle itself. So vertical270
            // accepts directions 230–310 (pointing up), vertical90 accepts 50–130 (down) and
            // horizontal0 accepts 0–40 or 320 and above.
            case vertical270:
                for(int i=0;i<joints.length;i++)
                    if(availableJoint(joints[i]) && !checkValuesDiff(frame.angles[joints[i]],0,270,THRESH_DIFF)) return false;
                break;
            case vertical90:
                for(int i=0;i<joints.length;i++)
                    if(availableJoint(joints[i]) && !checkValuesDiff(frame.angles[joints[i]],0,90,THRESH_DIFF)) return false;
                break;
            case horizontal0:
                for(int i=0;i<joints.length;i++)
                    if(availableJoint(joints[i]) && !checkValuesDiff(frame.angles[joints[i]],0,0,THRESH_DIFF)) return false;
                break;
            case absolute_degree: {
                // Here referJoints holds target angles, not joint indices. Each available joint
                // must be within 40 degrees of its target, and at least 3 joints must have been
                // checked.
                if(joints.length!=referJoints.length) return false;
                int cntChecked=0;
                for(int i=0;i<joints.length;i++){
                    if(availableJoint(joints[i])){
                        if(!checkValuesDiff(frame.angles[joints[i]],referJoints[i],0,THRESH_DIFF)) return false;
                        cntChecked++;
                    }
                }
                return cntChecked>=3;
            }
            case up:
                for(int i=0;i<joints.length;i++){
                    if(!availableJoint(joints[i])) continue;
                    for(int j=0;j<referJoints.length;j++)
                        if(availableJoint(referJoints[j]) && frame.points[1][joints[i]]>frame.points[1][referJoints[j]]) return false;
                }
                break;
            case below:
                for(int i=0;i<joints.length;i++){
                    if(!availableJoint(joints[i])) continue;
                    for(int j=0;j<referJoints.length;j++)
                        if(availableJoint(referJoints[j]) && frame.points[1][joints[i]]<frame.points[1][referJoints[j]]) return false;
                }
                break;
            case left:
                for(int i=0;i<joints.length;i++){
                    if(!availableJoint(joints[i])) continue;
                    for(int j=0;j<referJoints.length;j++)
                        if(availableJoint(referJoints[j]) && frame.points[0][joints[i]]>frame.points[0][referJoints[j]]) return false;
                }
                break;
            case right:
                for(int i=0;i<joints.length;i++){
                    if(!availableJoint(joints[i])) continue;
                    for(int j=0;j<referJoints.length;j++)
                        if(availableJoint(referJoints[j]) && frame.points[0][joints[i]]<frame.points[0][referJoints[j]]) return false;
                }
                break;
            case x_between:
                // Both references must be visible, and every listed joint must be visible and
                // strictly between their x values; a joint exactly on the boundary fails.
                if(referJoints.length!=2) return false;
                if(!availableJoint(referJoints[0]) || !availableJoint(referJoints[1])) return false;
                for(int i=0;i<joints.length;i++){
                    double maxValue=Math.max(frame.points[0][referJoints[0]],frame.points[0][referJoints[1]]);
                    double minValue=Math.min(frame.points[0][referJoints[0]],frame.points[0][referJoints[1]]);
                    if(!availableJoint(joints[i])) return false;
                    if(frame.points[0][joints[i]]<=minValue || frame.points[0][joints[i]]>=maxValue) return false;
                }
                break;
            case y_between:
                if(referJoints.length!=2) return false;
                if(!availableJoint(referJoints[0]) || !availableJoint(referJoints[1])) return false;
                for(int i=0;i<joints.length;i++){
                    double maxValue=Math.max(frame.points[1][referJoints[0]],frame.points[1][referJoints[1]]);
                    double minValue=Math.min(frame.points[1][referJoints[0]],frame.points[1][referJoints[1]]);
                    if(!availableJoint(joints[i])) return false;
                    if(frame.points[1][joints[i]]<=minValue || frame.points[1][joints[i]]>=maxValue) return false;
                }
                break;
            case diff_0:
            case diff_90:
            case diff_180: {
                if(joints.length!=referJoints.length){
                    LogUtility.e("Error: returnpic because of input lenghs not equal");
                    return false;
                }
                // the target difference is encoded in the enum name, e.g. diff_90
                int targetDiff=Integer.parseInt(position.name().split("_")[1]);
                for(int i=0;i<joints.length;i++){
                    if(availableJoint(joints[i]) && availableJoint(referJoints[i])
                            && !checkValuesDiff(frame.angles[joints[i]],frame.angles[referJoints[i]],targetDiff,THRESH_DIFF)) return false;
                }
                break;
            }
            default:
                return false;
        }
        return true;
    }

    /**
     * Euclidean distance; (0,0) to (3,4) gives 5.
     */
    public static double lengthsOf2Points(double p1x,double p1y,double p2x,double p2y){
        return Math.sqrt((p1x-p2x)*(p1x-p2x)+(p1y-p2y)*(p1y-p2y));
    }
    /**
     * Direction of the segment from p1 to p2 in degrees, found by flipping y and measuring against
     * a vector along +x with anglesOf3Points. In screen coordinates 0 is right, 90 down, 180 left
     * and 270 up. Head (100,50) to neck (100,100) gives 90, and (0,0) to (50,50) gives 45.
     */
    private static double anglesOf2PointsAndRotateYAxis(double p1x,double p1y,double p2x,double p2y){
        return anglesOf3Points(p2x-p1x,-p2y- -p1y,0,0,0.99999,0);
    }
    /**
     * Angle at p2 from ray p2→p1 to ray p2→p3 over the full circle. acos gives 0–180, and the sign
     * of the cross product decides whether to keep that value or use 360 minus it. A zero-length
     * ray returns MAGIC_NUM. A result of exactly 360, from rays in the same direction with a zero
     * cross product, is folded to 0.
     */
    public static double anglesOf3Points(double p1x,double p1y,double p2x,double p2y,double p3x,double p3y){
        double vA_x=p1x-p2x;
        double vA_y=p1y-p2y;
        double vB_x=p3x-p2x;
        double vB_y=p3y-p2y;
        double lenA=Math.sqrt(vA_x*vA_x+vA_y*vA_y);
        double lenB=Math.sqrt(vB_x*vB_x+vB_y*vB_y);
        double AtimesB=(lenA*lenB);
        if(AtimesB==0) return MAGIC_NUM;
        double angleRad=Math.acos((vA_x*vB_x+vA_y*vB_y)/AtimesB);
        double crossSign =vA_x*vB_y-vB_x*vA_y;
        double angle=0;
        if(crossSign>0)
            angle= angleRad*180/Math.PI;
        else {
            angle=360-(angleRad * 180 / Math.PI);
        }
        if(angle>=360) return 0;
        return angle;
    }
    /**
     * Fills each joint's angle with the direction from its parent joint, rounded to whole degrees:
     * head to neck, neck to shoulders and hips, then down each limb. The head gets no angle. Under
     * either layout from toggleJointIndex, each parent-child pair maps to the same slots, so the
     * stored numbers match; only the side name attached to a slot changes.
     */
    public void calAngles(PoseFrame poseFrame){
        ///update angles
        poseFrame.angles[INDEX_NECK]=Math.round(anglesOf2PointsAndRotateYAxis(poseFrame.points[0][INDEX_HEAD],poseFrame.points[1][INDEX_HEAD],poseFrame.points[0][INDEX_NECK],poseFrame.points[1][INDEX_NECK]));
        poseFrame.angles[INDEX_L_SHOULDER]=Math.round(anglesOf2PointsAndRotateYAxis(poseFrame.points[0][INDEX_NECK],poseFrame.points[1][INDEX_NECK],poseFrame.points[0][INDEX_L_SHOULDER],poseFrame.points[1][INDEX_L_SHOULDER]));
        poseFrame.angles[INDEX_L_ELBOW]=Math.round(anglesOf2PointsAndRotateYAxis(poseFrame.points[0][INDEX_L_SHOULDER],poseFrame.points[1][INDEX_L_SHOULDER],poseFrame.points[0][INDEX_L_ELBOW],poseFrame.points[1][INDEX_L_ELBOW]));
        poseFrame.angles[INDEX_L_WRIST]=Math.round(anglesOf2PointsAndRotateYAxis(poseFrame.points[0][INDEX_L_ELBOW],poseFrame.points[1][INDEX_L_ELBOW],poseFrame.points[0][INDEX_L_WRIST],poseFrame.points[1][INDEX_L_WRIST]));
        poseFrame.angles[INDEX_R_SHOULDER]=Math.round(anglesOf2PointsAndRotateYAxis(poseFrame.points[0][INDEX_NECK],poseFrame.points[1][INDEX_NECK],poseFrame.points[0][INDEX_R_SHOULDER],poseFrame.points[1][INDEX_R_SHOULDER]));
        poseFrame.angles[INDEX_R_ELBOW]=Math.round(anglesOf2PointsAndRotateYAxis(poseFrame.points[0][INDEX_R_SHOULDER],poseFrame.points[1][INDEX_R_SHOULDER],poseFrame.points[0][INDEX_R_ELBOW],poseFrame.points[1][INDEX_R_ELBOW]));
        poseFrame.angles[INDEX_R_WRIST]=Math.round(anglesOf2PointsAndRotateYAxis(poseFrame.points[0][INDEX_R_ELBOW],poseFrame.points[1][INDEX_R_ELBOW],poseFrame.points[0][INDEX_R_WRIST],poseFrame.points[1][INDEX_R_WRIST]));
        poseFrame.angles[INDEX_L_HIP]=Math.round(anglesOf2PointsAndRotateYAxis(poseFrame.points[0][INDEX_NECK],poseFrame.points[1][INDEX_NECK],poseFrame.points[0][INDEX_L_HIP],poseFrame.points[1][INDEX_L_HIP]));
        poseFrame.angles[INDEX_L_KNEE]=Math.round(anglesOf2PointsAndRotateYAxis(poseFrame.points[0][INDEX_L_HIP],poseFrame.points[1][INDEX_L_HIP],poseFrame.points[0][INDEX_L_KNEE],poseFrame.points[1][INDEX_L_KNEE]));
        poseFrame.angles[INDEX_L_ANKEL]=Math.round(anglesOf2PointsAndRotateYAxis(poseFrame.points[0][INDEX_L_KNEE],poseFrame.points[1][INDEX_L_KNEE],poseFrame.points[0][INDEX_L_ANKEL],poseFrame.points[1][INDEX_L_ANKEL]));
        poseFrame.angles[INDEX_R_HIP]=Math.round(anglesOf2PointsAndRotateYAxis(poseFrame.points[0][INDEX_NECK],poseFrame.points[1][INDEX_NECK],poseFrame.points[0][INDEX_R_HIP],poseFrame.points[1][INDEX_R_HIP]));
        poseFrame.angles[INDEX_R_KNEE]=Math.round(anglesOf2PointsAndRotateYAxis(poseFrame.points[0][INDEX_R_HIP],poseFrame.points[1][INDEX_R_HIP],poseFrame.points[0][INDEX_R_KNEE],poseFrame.points[1][INDEX_R_KNEE]));
        poseFrame.angles[INDEX_R_ANKEL]=Math.round(anglesOf2PointsAndRotateYAxis(poseFrame.points[0][INDEX_R_KNEE],poseFrame.points[1][INDEX_R_KNEE],poseFrame.points[0][INDEX_R_ANKEL],poseFrame.points[1][INDEX_R_ANKEL]));

    }
    /**
     * Same parent-to-joint segments as calAngles, as pixel distances. The head's entry is -1
     * because it has no parent.
     */
    public void calLengths(PoseFrame poseFrame){
        poseFrame.lengths[INDEX_HEAD]=-1;
        poseFrame.lengths[INDEX_NECK]=lengthsOf2Points(poseFrame.points[0][INDEX_HEAD],poseFrame.points[1][INDEX_HEAD],poseFrame.points[0][INDEX_NECK],poseFrame.points[1][INDEX_NECK]);

        poseFrame.lengths[INDEX_L_SHOULDER]=lengthsOf2Points(poseFrame.points[0][INDEX_NECK],poseFrame.points[1][INDEX_NECK],poseFrame.points[0][INDEX_L_SHOULDER],poseFrame.points[1][INDEX_L_SHOULDER]);
        poseFrame.lengths[INDEX_R_SHOULDER]=lengthsOf2Points(poseFrame.points[0][INDEX_NECK],poseFrame.points[1][INDEX_NECK],poseFrame.points[0][INDEX_R_SHOULDER],poseFrame.points[1][INDEX_R_SHOULDER]);
        poseFrame.lengths[INDEX_L_ELBOW]=lengthsOf2Points(poseFrame.points[0][INDEX_L_SHOULDER],poseFrame.points[1][INDEX_L_SHOULDER],poseFrame.points[0][INDEX_L_ELBOW],poseFrame.points[1][INDEX_L_ELBOW]);
        poseFrame.lengths[INDEX_R_ELBOW]=lengthsOf2Points(poseFrame.points[0][INDEX_R_SHOULDER],poseFrame.points[1][INDEX_R_SHOULDER],poseFrame.points[0][INDEX_R_ELBOW],poseFrame.points[1][INDEX_R_ELBOW]);
        poseFrame.lengths[INDEX_L_WRIST]=lengthsOf2Points(poseFrame.points[0][INDEX_L_ELBOW],poseFrame.points[1][INDEX_L_ELBOW],poseFrame.points[0][INDEX_L_WRIST],poseFrame.points[1][INDEX_L_WRIST]);
        poseFrame.lengths[INDEX_R_WRIST]=lengthsOf2Points(poseFrame.points[0][INDEX_R_ELBOW],poseFrame.points[1][INDEX_R_ELBOW],poseFrame.points[0][INDEX_R_WRIST],poseFrame.points[1][INDEX_R_WRIST]);

        poseFrame.lengths[INDEX_L_HIP]=lengthsOf2Points(poseFrame.points[0][INDEX_NECK],poseFrame.points[1][INDEX_NECK],poseFrame.points[0][INDEX_L_HIP],poseFrame.points[1][INDEX_L_HIP]);
        poseFrame.lengths[INDEX_R_HIP]=lengthsOf2Points(poseFrame.points[0][INDEX_NECK],poseFrame.points[1][INDEX_NECK],poseFrame.points[0][INDEX_R_HIP],poseFrame.points[1][INDEX_R_HIP]);
        poseFrame.lengths[INDEX_L_KNEE]=lengthsOf2Points(poseFrame.points[0][INDEX_L_HIP],poseFrame.points[1][INDEX_L_HIP],poseFrame.points[0][INDEX_L_KNEE],poseFrame.points[1][INDEX_L_KNEE]);
        poseFrame.lengths[INDEX_R_KNEE]=lengthsOf2Points(poseFrame.points[0][INDEX_R_HIP],poseFrame.points[1][INDEX_R_HIP],poseFrame.points[0][INDEX_R_KNEE],poseFrame.points[1][INDEX_R_KNEE]);
        poseFrame.lengths[INDEX_L_ANKEL]=lengthsOf2Points(poseFrame.points[0][INDEX_L_KNEE],poseFrame.points[1][INDEX_L_KNEE],poseFrame.points[0][INDEX_L_ANKEL],poseFrame.points[1][INDEX_L_ANKEL]);
        poseFrame.lengths[INDEX_R_ANKEL]=lengthsOf2Points(poseFrame.points[0][INDEX_R_KNEE],poseFrame.points[1][INDEX_R_KNEE],poseFrame.points[0][INDEX_R_ANKEL],poseFrame.points[1][INDEX_R_ANKEL]);
    }
    /**
     * Copies values into the destination's existing arrays, so the two frames stay independent.
     * The per-joint loop uses the source's rank array length for angles, lengths and ranks alike.
     */
    public void poseFrameCopy(PoseFrame sourceFrame,PoseFrame desFrame){
        for(int i=0;i<2;i++)
            for(int j=0;j<sourceFrame.points[0].length;j++)
                desFrame.points[i][j]=sourceFrame.points[i][j];
        for(int j=0;j<sourceFrame.pointRanks.length;j++)
        {
            desFrame.angles[j]=sourceFrame.angles[j];
            desFrame.lengths[j]=sourceFrame.lengths[j];
            desFrame.pointRanks[j]=sourceFrame.pointRanks[j];
        }
        desFrame.alreadyChecked=sourceFrame.alreadyChecked;
        desFrame.timestamp=sourceFrame.timestamp;
        desFrame.poseIdx=sourceFrame.poseIdx;
    }
    /**
     * Builds one debug log line with each joint's x/y followed by its angles, rounded to whole
     * units by the DecimalFormat pattern.
     */
    private void dumpOneFrame(int frameID){
        DecimalFormat df=new DecimalFormat("0.");
        String sOut="===== dump frame  [#"+frameID+"]";
        for(int i=0;i<postFrameList[0].points[0].length;i++){
            sOut+=df.format(postFrameList[frameID].points[0][i])+"/"+df.format(postFrameList[frameID].points[1][i])+" ";
        }
        sOut+="\n Angles: ";
        for(int i=0;i<postFrameList[0].points[0].length;i++){
            sOut+=df.format(postFrameList[frameID].angles[i])+" ";
        }
        LogUtility.d(sOut);
    }
    public void dumpFrames(){
        for(int i=0;i<postFrameList.length;i++){
            dumpOneFrame(i);
        }
    }
    /**
     * Counts joints at exactly (0,0) in the staged frame and rejects the frame once more than 5
     * are found: 6 such joints return -1, while 5 still pass.
     */
    private int checkPoints(){
        int zeroPoints=0;
        for(int i=0;i<14;i++){
            if(mPointsTmp[0][i]==0 && mPointsTmp[1][i]==0) zeroPoints++;
            if(zeroPoints>5) return -1;
        }
        return 0;
    }
    /**
     * Scales the 14 raw points by mModeRatio and the screen ratios (x 96 with ratios 0.5 and 0.8
     * becomes 240) and drops frames with too many zero points. An accepted frame overwrites the
     * next ring slot with points, ranks, angles, lengths, an unchecked flag and a millisecond
     * timestamp. Joints whose angle hit MAGIC_NUM then lose their rank. lastPoseFrame is set last,
     * after the slot is complete. Returns whether the frame was kept.
     */
    public boolean estimatorFeed(float[][] points,float[] pointRanks){
        for(int i=0;i<14;i++){
            mPointsTmp[0][i]=points[0][i]/mModeRatio/(mScreenRatioX);
            mPointsTmp[1][i]=points[1][i]/mModeRatio/(mScreenRatioY);
        }
        if(checkPoints()!=0) return false;
        // Advancing the index before writing means the slot being overwritten is the oldest one.
        LAST_FRAME_IDX=(LAST_FRAME_IDX+1)>=postFrameList.length?0:LAST_FRAME_IDX+1;
        for(int i=0;i<2;i++)
            for(int j=0;j<14;j++)
                postFrameList[LAST_FRAME_IDX].points[i][j]=mPointsTmp[i][j];

        for(int j=0;j<14;j++)
            postFrameList[LAST_FRAME_IDX].pointRanks[j]=pointRanks[j];
        calAngles(postFrameList[LAST_FRAME_IDX]);
        calLengths(postFrameList[LAST_FRAME_IDX]);
        postFrameList[LAST_FRAME_IDX].alreadyChecked=false;
        postFrameList[LAST_FRAME_IDX].timestamp=System.currentTimeMillis();
        // Zeroing the rank makes a degenerate joint fail every threshold test. The head's angle
        // slot is never written by calAngles, so it stays 0 and never matches MAGIC_NUM.
        for(int i=0;i<postFrameList[LAST_FRAME_IDX].angles.length;i++){
            if(postFrameList[LAST_FRAME_IDX].angles[i]==MAGIC_NUM)
                postFrameList[LAST_FRAME_IDX].pointRanks[i]=0;
        }
        lastPoseFrame=postFrameList[LAST_FRAME_IDX];
        return true;
    }

    /**
     * Always answers RECEIVR_CONTINUE; the REPEAT and EMPTY codes are never returned here.
     */
    public int receiveVoiceCommand(){
        return RECEIVR_CONTINUE;
    }

    /**
     * Static because getInstance sets it before any instance method runs; every instance shares
     * it.
     */
    private static void setLocalRank(float r){
        poseEstimatorRank=r;
    }
    /**
     * Switches the static joint index mapping between two layouts that swap left and right. With
     * false, the left arm is 2–4 and the left leg 8–10; with true, those slots become the right
     * side. It also sets pFrontCamera to the opposite of the argument, which getLeftRight and
     * measureArms read. Because the fields are static, the change affects all code reading them at
     * once.
     */
    public void toggleJointIndex(boolean bFront){
        pFrontCamera=!bFront;
        if(bFront==false){
            INDEX_HEAD=0;
            INDEX_NECK=1;
            INDEX_L_SHOULDER=2;
            INDEX_L_ELBOW=3;
            INDEX_L_WRIST=4;
            INDEX_R_SHOULDER=5;
            INDEX_R_ELBOW=6;
            INDEX_R_WRIST=7;
            INDEX_L_HIP=8;
            INDEX_L_KNEE=9;
            INDEX_L_ANKEL=10;
            INDEX_R_HIP=11;
            INDEX_R_KNEE=12;
            INDEX_R_ANKEL=13;
        }else{
            INDEX_HEAD=0;
            INDEX_NECK=1;
            INDEX_L_SHOULDER=5;
            INDEX_L_ELBOW=6;
            INDEX_L_WRIST=7;
            INDEX_R_SHOULDER=2;
            INDEX_R_ELBOW=3;
            INDEX_R_WRIST=4;
            INDEX_L_HIP=11;
            INDEX_L_KNEE=12;
            INDEX_L_ANKEL=13;
            INDEX_R_HIP=8;
            INDEX_R_KNEE=9;
            INDEX_R_ANKEL=10;
        }
    }

    /**
     * Memory-maps a model asset read-only, using the descriptor's start offset and declared length
     * so that only that asset's bytes within the package are mapped.
     */
    public final MappedByteBuffer loadModelFile(Activity activity,String modelPath) throws IOException{
        AssetFileDescriptor fileDescriptor=activity.getAssets().openFd(modelPath);
        FileChannel fileChannel=new FileInputStream(fileDescriptor.getFileDescriptor()).getChannel();
        long startOffset=fileDescriptor.getStartOffset();
        long declaredLength=fileDescriptor.getDeclaredLength();
        return fileChannel.map(FileChannel.MapMode.READ_ONLY,startOffset,declaredLength);
    }

    /**
     * Divisor applied to both coordinates in estimatorFeed; it must be nonzero before frames are
     * fed.
     */
    public void setRatiosModel(float mModeRatio){
        this.mModeRatio=mModeRatio;
    }

    /**
     * Per-axis divisors applied in estimatorFeed after mModeRatio; both must be nonzero before
     * frames are fed.
     */
    public void setRatiosImg(float mScreenRatioX,float mScreenRatioY){
        this.mScreenRatioX=mScreenRatioX;
        this.mScreenRatioY=mScreenRatioY;
    }

    /**
     * Session state for the training pages. trainPoseStart marks timing in progress, and countFlag
     * records that this session's practice count has been added. The two frames serve only as
     * holders for the start and end times in seconds.
     */
    public class TrainPosePair{
        public PoseFrame trainStartFrame,trainEndFrame;
        public boolean trainPoseStart,trainPoseEnd,countFlag;
    }

}
