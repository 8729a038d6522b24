/*
 * Drives pose detection from the live camera. openCamera picks and orients a camera, and the
 * surface callbacks with startPreviewIfReady start the preview once both camera and surface exist.
 * onPreviewFrame hands each NV21 frame to a one-thread executor that runs nv21ToBitmap and
 * processFrame, whose results come back through mainHandler. The static stopFeed and uiPageStatus
 * are shared across threads; they gate frame processing and switch to the help page. onResume
 * opens everything, onPause releases the camera and pose thread, and onDestroy closes the
 * identifier on the frame thread.
 */
package net.solratra.mysports.detection.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import net.solratra.mysports.R;
import net.solratra.mysports.detection.model.ImageIdentifierII;
import net.solratra.mysports.detection.model.PoseEstimatorThread;
import net.solratra.mysports.detection.model.SpeechHelper;
import net.solratra.mysports.detection.model.User;
import net.solratra.mysports.detection.util.GlobalVars;
import net.solratra.mysports.detection.util.LogUtility;
import net.solratra.mysports.detection.view.HelpView;
import net.solratra.mysports.detection.view.SkeletonView;

/**
 * The training camera: opens the camera (android.hardware.Camera, NV21 preview frames), turns
 * each frame into the model's 192 x 192 input Bitmap, runs ImageIdentifierII.classifyFrame on it,
 * hands the joints and their ranks to PoseEstimatorThread.poseFrameListUpdate, and shows the
 * skeleton (SkeletonView) and a status line. The pose thread itself is started by SpeechHelper
 * once TextToSpeech is ready; it judges the body, speaks and reports the training to the server.
 */
public class FragmentCamera2 extends BaseFragment implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private static final String TAG = "FragmentCamera2";
    private static final int REQUEST_CAMERA = 1001;
    /** Row of ImageIdentifierII.modelSizes in use; ImageIdentifierII selects row 0. */
    private static final int MODEL_ROW = 0;

    /** True while no frames should be processed (screen paused, help page shown). */
    public static volatile boolean stopFeed = true;

    /**
     * Face landmarks from the head-pose library: 68 x values then 68 y values. [0] < 0 means no
     * face was found; nothing in this build fills it, so readers fall back to body lengths.
     */
    public static float[] headPoseArray = new float[136];

    static {
        headPoseArray[0] = -1;
    }

    public static final int UI_PAGE_STATUS_ALL = 0;
    public static final int UI_PAGE_STATUS_HELP = 1;
    /**
     * volatile because setUiPageStatus may run on any thread; it writes this value at once and
     * only moves the view update to the main thread.
     */
    private static volatile int uiPageStatus = UI_PAGE_STATUS_ALL;

    /**
     * The fragment most recently constructed. onDestroy clears it only while it still refers to
     * the fragment being destroyed.
     */
    private static FragmentCamera2 INSTANCE = null;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so frame conversions, model runs and the identifier close from onDestroy
     * run one at a time and in the order they were submitted.
     */
    private final ExecutorService frameExecutor = Executors.newSingleThreadExecutor();
    /**
     * True while a frame is queued or running. onPreviewFrame drops new frames instead of queueing
     * them, so work never piles up beyond one frame.
     */
    private final AtomicBoolean frameBusy = new AtomicBoolean(false);

    private Camera camera;
    private boolean frontFacing;
    private int frameRotation;
    private int previewWidth;
    private int previewHeight;
    private boolean surfaceReady = false;
    private boolean previewing = false;
    private boolean destroyed = false;

    /**
     * volatile because it is built on the main thread in onResume, then read and finally cleared
     * on the frame thread.
     */
    private volatile ImageIdentifierII identifier;

    private SurfaceView previewView;
    private SkeletonView skeletonView;
    private TextView statusView;
    private TextView helpButton;
    private HelpView helpView;

    /**
     * The framework re-creates fragments through this constructor, so INSTANCE also follows a
     * fragment restored after a configuration change.
     */
    public FragmentCamera2() {
        INSTANCE = this;
    }

    /**
     * Shares the class lock with onDestroy. A destroyed fragment cannot be added again, so a new
     * one is built in that case; leaving and reopening ActivityCamera, for example, yields a fresh
     * fragment.
     */
    public static synchronized FragmentCamera2 getInstance() {
        if (INSTANCE == null || INSTANCE.destroyed) {
            INSTANCE = new FragmentCamera2();
        }
        return INSTANCE;
    }

    /** Shows the help page (UI_PAGE_STATUS_HELP) or the camera page (UI_PAGE_STATUS_ALL). */
    public static void setUiPageStatus(int status) {
        uiPageStatus = status;
        final FragmentCamera2 f = INSTANCE;
        if (f == null) {
            return;
        }
        // Views may only be touched on the main thread, so calls from other threads have the
        // update posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            f.applyUiPageStatus();
        } else {
            f.mainHandler.post(f::applyUiPageStatus);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_camera2, container, false);
        previewView = root.findViewById(R.id.camera_preview);
        skeletonView = root.findViewById(R.id.skeleton_view);
        statusView = root.findViewById(R.id.tv_camera_status);
        helpButton = root.findViewById(R.id.tv_camera_help);
        helpView = root.findViewById(R.id.help_view);
        previewView.getHolder().addCallback(this);
        helpButton.setOnClickListener(v -> setUiPageStatus(UI_PAGE_STATUS_HELP));
        // The static status may still hold HELP from an earlier view, so each new view starts on
        // the camera page.
        uiPageStatus = UI_PAGE_STATUS_ALL;
        applyUiPageStatus();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalVars.loadGlobalSettings();
        User.getInstance();
        User.setCurrentPage(User.PAGE_JIANSHANZHUANG);
        SkeletonView.setFindSuccessFlag(false);
        SkeletonView.setShowTimeValues(-1);
        // The identifier survives pauses and is built only once. If loading fails it stays null,
        // every later resume tries again, and frames are ignored in the meantime.
        if (identifier == null) {
            try {
                identifier = new ImageIdentifierII(getActivity());
            } catch (Throwable e) {
                // The native libraries or the model could not be loaded.
                LogUtility.e(TAG + " identifier: " + e);
            }
        }
        openCamera();
        stopFeed = uiPageStatus != UI_PAGE_STATUS_ALL;
        SpeechHelper.getInstance().setContext(getActivity());
        SpeechHelper.getInstance().initSpeechThread();
        if (identifier == null) {
            showStatus("内部错误，请重新安装");
        } else if (camera != null) {
            showStatus("请站到镜头前，全身入镜");
        }
    }

    @Override
    public void onPause() {
        // Set before the camera closes, so frames already queued on the frame thread are stopped
        // by the stopFeed check in processFrame.
        stopFeed = true;
        closeCamera();
        PoseEstimatorThread pose = PoseEstimatorThread.getInstance();
        // The stop flag is set before the interrupt, which wakes the thread if it is sleeping or
        // waiting.
        pose.stopPoseThread = true;
        pose.interrupt();
        // A stopped thread cannot start again; the next getInstance builds a new one.
        pose.setNull();
        SpeechHelper.getInstance().cleanSpeechThread();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // Queued behind any frame still pending on the same executor, so the identifier is never
        // closed while classifyFrame is using it.
        frameExecutor.execute(() -> {
            if (identifier != null) {
                identifier.close();
                identifier = null;
            }
        });
        frameExecutor.shutdown();
        synchronized (FragmentCamera2.class) {
            if (INSTANCE == this) {
                INSTANCE = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Back first leaves the help page; returning true tells the caller the press was used.
        if (uiPageStatus != UI_PAGE_STATUS_ALL) {
            setUiPageStatus(UI_PAGE_STATUS_ALL);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request was cancelled. A paused fragment leaves the open
        // to its next onResume, so the camera is held only while the fragment is resumed.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && isResumed()) {
            openCamera();
        }
    }

    /** The open camera, or null. */
    public Camera getCamera() {
        return camera;
    }

    private void applyUiPageStatus() {
        if (helpView == null) {
            return;
        }
        boolean help = uiPageStatus == UI_PAGE_STATUS_HELP;
        helpView.setVisibility(help ? View.VISIBLE : View.GONE);
        helpButton.setVisibility(help ? View.GONE : View.VISIBLE);
        if (isResumed()) {
            stopFeed = help;
        }
    }

    private void openCamera() {
        // Both onResume and the permission result call this; a camera that is already open is
        // kept.
        if (camera != null) {
            return;
        }
        int id = 0;
        frontFacing = false;
        int sensorOrientation = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        // Camera 0 is the fallback, and the first camera facing the way VALUE_TOGGLE_FRONTCAM asks
        // wins. With camera 0 at the back, camera 1 at the front and the toggle true, i=0 is taken
        // first, then i=1 matches and the loop stops.
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            if (i == 0 || front == GlobalVars.VALUE_TOGGLE_FRONTCAM) {
                id = i;
                frontFacing = front;
                sensorOrientation = info.orientation;
                if (front == GlobalVars.VALUE_TOGGLE_FRONTCAM) {
                    break;
                }
            }
        }
        // Camera.open throws a RuntimeException when the camera is in use or access is denied;
        // both cases end as null below.
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            LogUtility.e(TAG + " open camera " + id + ": " + e);
            camera = null;
        }
        if (camera == null) {
            showStatus("无法打开摄像头");
            // Runtime permissions exist from Android M on; the answer arrives in
            // onRequestPermissionsResult, which tries the open again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;

        int degrees = 0;
        if (getActivity() != null) {
            switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: break;
            }
        }
        // The preview of a front camera is mirrored: the frame data is turned upright by
        // frameRotation, then mirrored, so the model sees what the screen shows.
        if (frontFacing) {
            // Example: a front camera with sensor 270 on an unrotated display gives frameRotation
            // 270 and display orientation (360-270)%360 = 90, the extra turn the mirrored preview
            // needs.
            frameRotation = (sensorOrientation + degrees) % 360;
            camera.setDisplayOrientation((360 - frameRotation) % 360);
        } else {
            // Example: a back camera with sensor 90 on an unrotated display gives (90-0+360)%360 =
            // 90 for both values. The +360 keeps the result non-negative, so sensor 90 with
            // display 270 gives 180.
            frameRotation = (sensorOrientation - degrees + 360) % 360;
            camera.setDisplayOrientation(frameRotation);
        }
        PoseEstimatorThread.getInstance().toggleJointIndex(!frontFacing);
        camera.setPreviewCallback(this);
        startPreviewIfReady();
    }

    private void startPreviewIfReady() {
        // Called by openCamera and by surfaceCreated; whichever comes second starts the preview,
        // and the previewing flag prevents a second start.
        if (camera == null || !surfaceReady || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(previewView.getHolder());
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            LogUtility.e(TAG + " start preview: " + e);
        }
    }

    private void closeCamera() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreviewIfReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview cannot outlive its surface. Setting previewing to false lets surfaceCreated
        // restart it while the camera is still open.
        surfaceReady = false;
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * One NV21 preview frame of the open camera (previewWidth x previewHeight). It is converted
     * and handed to processFrame on the frame thread; frames that arrive while one is still being
     * processed are dropped.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // The cheap checks come first; destroyed keeps new tasks off the executor once onDestroy
        // has shut it down.
        if (stopFeed || identifier == null || data == null || destroyed) {
            return;
        }
        final int w = previewWidth;
        final int h = previewHeight;
        // An NV21 frame has w*h luma bytes plus half as many chroma bytes, so 640x480 needs
        // 640*480*3/2 = 460800 bytes. compareAndSet claims the single slot; if another frame holds
        // it, this frame is dropped.
        if (data.length < w * h * 3 / 2 || !frameBusy.compareAndSet(false, true)) {
            return;
        }
        final int rotation = frameRotation;
        final boolean mirror = frontFacing;
        frameExecutor.execute(() -> {
            try {
                int[] in = ImageIdentifierII.modelSizes[MODEL_ROW];
                processFrame(nv21ToBitmap(data, w, h, rotation, mirror, in[ImageIdentifierII.idxInWidth],
                        in[ImageIdentifierII.idxInHeight]));
            } catch (Throwable e) {
                LogUtility.e(TAG + " frame: " + e);
            } finally {
                frameBusy.set(false);
            }
        });
    }

    /**
     * Runs the pose model on one upright frame of the model's input size on the calling thread,
     * passes the joints to the pose thread and posts the skeleton and the status line to the
     * screen. Returns whether the pose thread accepted the frame (it rejects frames with ten or
     * more joints at (0,0)).
     */
    private boolean processFrame(Bitmap input) {
        ImageIdentifierII id = identifier;
        // Checked again because the frame may have been queued before a pause, or before the help
        // page stopped the feed.
        if (id == null || stopFeed) {
            return false;
        }
        int[] row = ImageIdentifierII.modelSizes[MODEL_ROW];
        int inW = row[ImageIdentifierII.idxInWidth];
        int inH = row[ImageIdentifierII.idxInHeight];

        SpannableStringBuilder text = new SpannableStringBuilder();
        id.classifyFrame(input, text, true);
        float[][] src = id.mSkeletonPoints;
        // Copies of this frame's joints go to the pose thread and the main-thread post, so later
        // frames on the frame thread cannot change what those copies hold.
        final float[][] points = new float[][]{src[0].clone(), src[1].clone()};
        final float[] ranks = id.mSkeletonPointsRank.clone();

        // Model output -> model input pixels -> view pixels, as poseFrameListUpdate expects.
        final float modelRatio = (float) row[ImageIdentifierII.idxOutWidth] / inW;
        int viewW = skeletonView != null ? skeletonView.getWidth() : 0;
        int viewH = skeletonView != null ? skeletonView.getHeight() : 0;
        // Example: a 192-pixel input on a 1080-pixel-wide view gives ratioX = 192/1080 ≈ 0.178.
        // Before layout the view size is 0, and the ratio falls back to 1 instead of dividing by
        // zero.
        final float ratioX = viewW > 0 ? (float) inW / viewW : 1f;
        final float ratioY = viewH > 0 ? (float) inH / viewH : 1f;

        PoseEstimatorThread pose = PoseEstimatorThread.getInstance();
        pose.setRatiosModel(modelRatio);
        pose.setRatiosImg(ratioX, ratioY);
        final boolean accepted = pose.poseFrameListUpdate(points, ranks, input);
        final String message = text.toString().trim();

        mainHandler.post(() -> {
            if (skeletonView == null) {
                return;
            }
            skeletonView.setPoints(points, modelRatio, ratioX, ratioY);
            // The order of priority is the classifier's own message, then no body found, then
            // training running, then body found, and otherwise a hint to move.
            if (!message.isEmpty()) {
                showStatus(message);
            } else if (!accepted) {
                showStatus("未检测到人体，请全身站在镜头前");
            } else if (PoseEstimatorThread.getInstance().trainOnGoing()) {
                showStatus("训练中，请保持站桩姿势");
            } else if (SkeletonView.getFindSuccessFlag()) {
                showStatus("已识别，保持姿势开始计时");
            } else {
                showStatus("请调整位置，让全身进入画面");
            }
        });
        return accepted;
    }

    private void showStatus(final String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> showStatus(message));
            return;
        }
        if (statusView != null) {
            statusView.setText(message);
        }
    }

    /**
     * Converts an NV21 frame of w x h to an upright outW x outH ARGB bitmap: the image is turned
     * clockwise by rotation degrees (0, 90, 180, 270), mirrored if asked, and stretched to the
     * output size (nearest neighbour), as the preview is stretched over its view.
     */
    static Bitmap nv21ToBitmap(byte[] nv21, int w, int h, int rotation, boolean mirror, int outW, int outH) {
        // At 90 or 270 degrees the upright image swaps width and height, so a 640x480 frame
        // becomes 480x640.
        boolean swap = rotation == 90 || rotation == 270;
        int dispW = swap ? h : w;
        int dispH = swap ? w : h;
        int frameSize = w * h;
        int[] out = new int[outW * outH];
        for (int oy = 0; oy < outH; oy++) {
            // Nearest neighbour by integer division: with dispH 640 and outH 192, oy 96 reads row
            // 96*640/192 = 320. The last row, 191, reads 636, which always stays below dispH.
            int dy = oy * dispH / outH;
            for (int ox = 0; ox < outW; ox++) {
                int dx = ox * dispW / outW;
                if (mirror) {
                    dx = dispW - 1 - dx;
                }
                int sx;
                int sy;
                // Maps an upright pixel back to the sensor frame. At 90 degrees with h 480,
                // (dx,dy) = (0,320) reads (sx,sy) = (320,479).
                switch (rotation) {
                    case 90: sx = dy; sy = h - 1 - dx; break;
                    case 180: sx = w - 1 - dx; sy = h - 1 - dy; break;
                    case 270: sx = w - 1 - dy; sy = dx; break;
                    default: sx = dx; sy = dy; break;
                }
                int yv = (nv21[sy * w + sx] & 0xFF) - 16;
                // One chroma pair serves each 2x2 block: the row is sy>>1 and the column is
                // rounded down to an even byte. For example, sx 321 and sy 479 give frameSize +
                // 239*w + 320.
                int uvIndex = frameSize + (sy >> 1) * w + (sx & ~1);
                int v = (nv21[uvIndex] & 0xFF) - 128;
                int u = (nv21[uvIndex + 1] & 0xFF) - 128;
                if (yv < 0) {
                    yv = 0;
                }
                // The coefficients are fixed-point, scaled by 1024; clamp shifts the sum back by
                // 10 bits.
                int y1192 = 1192 * yv;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                out[oy * outW + ox] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(out, 0, outW, outW, outH, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int v) {
        // Undoes the 1024 scale and limits the result to 0..255: 262144 >> 10 = 256 clamps to 255,
        // and a negative sum gives 0.
        v >>= 10;
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
