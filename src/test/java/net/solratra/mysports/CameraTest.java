/*
 * Drives whole training sessions on the camera screen with synthetic preview frames. It registers
 * a front camera and a Chinese voice with Robolectric's shadows and tells the speech engine it is
 * ready. It then feeds frames, with or without a standing figure, until the server records a
 * report, the report's duration grows, and the end prompt is spoken. The recorded duration is then
 * checked on the history tab. A second session ends because a partly hidden leg makes the pose
 * checks fail. A guest is sent to register instead.
 */
package net.solratra.mysports;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import net.solratra.mysports.detection.activity.ActivityCamera;
import net.solratra.mysports.detection.fragment.FragmentCamera2;
import net.solratra.mysports.detection.model.SpeechHelper;
import net.solratra.mysports.detection.view.SkeletonView;
import net.solratra.mysports.model.response.UserResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pose-detection training camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    private static final int W = 640, H = 480; // the preview size the camera shadow reports

    static byte[] frame(boolean person) {
        return frame(person, 55);
    }

    /**
     * One NV21 preview frame: a light figure standing in the pole posture (arms rounded before the
     * chest, knees bent) in front of a dark wall, or the empty wall. The figure's left leg shows
     * leftLeg pixels wide (55 in full, fewer when it is half hidden).
     */
    static byte[] frame(boolean person, int leftLeg) {
        // NV21 stores W*H luma bytes followed by W*H/2 interleaved chroma bytes: 640*480*3/2 =
        // 460800 bytes in all.
        byte[] f = new byte[W * H * 3 / 2];
        // Luma 40 gives a dark background, and chroma 128 is neutral, so the frame has no colour.
        java.util.Arrays.fill(f, 0, W * H, (byte) 40);
        java.util.Arrays.fill(f, W * H, f.length, (byte) 128);
        if (person) {
            // The end coordinates are exclusive, so the head covers x 285 to 354 and y 30 to 99.
            int[][] parts = { // x0, y0, x1, y1
                    {285, 30, 355, 100},   // head
                    {305, 100, 335, 120},  // neck
                    {255, 120, 385, 290},  // trunk
                    {195, 130, 255, 220},  // right arm, out and forward
                    {385, 130, 445, 220},  // left arm
                    {255, 290, 310, 460},  // right leg
                    {385 - leftLeg, 290, 385, 460},  // left leg
            };
            for (int[] p : parts) {
                for (int y = p[1]; y < p[3]; y++) {
                    // Rows are W bytes apart in the luma plane, so row y's span starts at y*W +
                    // x0. Luma 220 makes the figure light against the wall.
                    java.util.Arrays.fill(f, y * W + p[0], y * W + p[2], (byte) 220);
                }
            }
        }
        return f;
    }

    /**
     * Feeds the camera a frame about every 50 ms while the main looper runs, until the condition
     * holds (30 s at most). The pose thread keeps its own pace (a check every 500 ms, real time).
     */
    private static void feedUntil(ShadowCamera camera, byte[] frame, Callable<Boolean> condition) throws Exception {
        // Thirty seconds in nanoseconds. nanoTime is used because it does not jump when the wall
        // clock changes.
        long end = System.nanoTime() + 30_000_000_000L;
        while (!condition.call()) {
            assertTrue("condition not reached in time", System.nanoTime() < end);
            camera.invokePreviewCallback(frame);
            // The looper advances 50 ms of fake time, then the real sleep gives the pose thread,
            // which runs on real time, a chance to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void trainingBeforeTheCameraReachesTheServerAndTheHistoryTab() throws Exception {
        MainActivity main = StartTest.startApp();
        UserResult user = TestBackend.register("13900000521");
        State state = TestBackend.server().state();
        State.User me = state.user(user.token);
        // The phone: a front camera and a speech engine with a Chinese (China) voice. The voice
        // carries a variant so that Locale.CHINA matches it by language and country
        // (LANG_COUNTRY_AVAILABLE); Robolectric answers an exact match LANG_COUNTRY_VAR_AVAILABLE,
        // which SpeechHelper does not accept.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
        ShadowTextToSpeech.addLanguageAvailability(new Locale("zh", "CN", "standard"));

        TestBackend.click(main.findViewById(R.id.ll_starttrain));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCamera.class.getName(), next.getComponent().getClassName());
        // setup runs the screen through create, start and resume, which opens the camera fragment.
        ActivityController<ActivityCamera> controller = Robolectric.buildActivity(ActivityCamera.class, next).setup();
        ActivityCamera screen = controller.get();
        // The speech engine reports ready; SpeechHelper then starts the pose thread.
        ShadowTextToSpeech voice = shadowOf(SpeechHelper.myTextToSpeech);
        voice.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The camera is read only after setup, once the fragment has opened it.
        ShadowCamera camera = shadowOf(FragmentCamera2.getInstance().getCamera());

        // The person stands before the camera: the session starts, and from three seconds on the
        // pose thread's updates (every tenth check) reach the server, whose duration the screen
        // shows.
        byte[] person = frame(true);
        // The first wait ends when the server holds a report for this user, which appears once the
        // session starts.
        feedUntil(camera, person, () -> !state.reports(me).isEmpty());
        feedUntil(camera, person, () -> state.reports(me).get(0).duration > 0 && SkeletonView.getShowTimeValues() > 0);
        assertEquals("训练中，请保持站桩姿势", ((TextView) screen.findViewById(R.id.tv_camera_status)).getText().toString());
        // The skeleton view must have drawn points, which shows pose points were found in the
        // frame.
        assertTrue(((SkeletonView) screen.findViewById(R.id.skeleton_view)).getDrawnPoints()[0].length > 0);

        // The person steps away: three seconds without a body, then eight failed checks end the
        // session with the spoken prompt.
        feedUntil(camera, frame(false), () -> "计时结束".equals(voice.getLastSpokenText()));
        shadowOf(Looper.getMainLooper()).idle(); // the prompt starts playing
        // Tearing the screen down releases its camera before the history tab is checked and a
        // second screen is built.
        controller.pause().stop().destroy();

        int secs = state.reports(me).get(0).duration;
        TestBackend.click(main.findViewById(R.id.ll_historyrecords));
        // Uses the history tab's hours, minutes and seconds format: 3725 seconds would read
        // 1时2分5秒.
        String shown = secs / 3600 + "时" + secs % 3600 / 60 + "分" + secs % 60 + "秒";
        TestBackend.waitFor(() -> TestBackend.text(main.getWindow().getDecorView(), R.id.tv_his_total_secs).equals(shown));

        // The camera opens again (the first screen closed while its end prompt still played). Once
        // the session runs, the person half hides the left leg: a knee not seen fails the checks,
        // which end the session, and the new speech engine speaks the end prompt.
        controller = Robolectric.buildActivity(ActivityCamera.class, next).setup();
        ShadowTextToSpeech voice2 = shadowOf(SpeechHelper.myTextToSpeech);
        voice2.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowCamera camera2 = shadowOf(FragmentCamera2.getInstance().getCamera());
        // A second report appears once the new session has started.
        feedUntil(camera2, person, () -> state.reports(me).size() > 1);
        // Only 8 pixels of the left leg remain visible, too few for the knee to be found, so the
        // checks fail until the session ends.
        feedUntil(camera2, frame(true, 8), () -> "计时结束".equals(voice2.getLastSpokenText()));
        controller.pause().stop().destroy();
    }

    @Test
    public void aGuestIsSentToRegisterInsteadOfTheCamera() {
        MainActivity main = StartTest.startApp();
        // A guest tapping start training is sent to register instead of opening the camera.
        TestBackend.click(main.findViewById(R.id.ll_starttrain));
        TestBackend.assertSentToRegister(main);
    }
}
