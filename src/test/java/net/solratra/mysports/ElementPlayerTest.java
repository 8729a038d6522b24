/*
 * Tests of the element player screen, reached from the main screen's now-playing bar while a
 * two-track life scene plays. Helpers open screens from queued intents and keep their controllers
 * so tearDown can close them. They click views by their text and switch the player to 元素组合 with
 * two picked elements. Tests drive the volume ring with synthetic touches at points computed from
 * the ring's geometry, and a registered user collects the mix, then publishes it with a cover,
 * privacy and a place. ClockedAudioTrack keeps playback in step with the test clock.
 */
package net.solratra.mysports;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.List;

import backend.State;
import net.solratra.mysports.application.App;
import net.solratra.mysports.mvp.activity.element.ElementPlayerActivity;
import net.solratra.mysports.mvp.activity.element.ShareElementGroupActivity;
import net.solratra.mysports.mvp.activity.mine.LocationSearchActivity;
import net.solratra.mysports.utils.DeviceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The element player screen and publishing a mix. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClockedAudioTrack.class)
public class ElementPlayerTest {

    /**
     * Controllers built by open(), closed in tearDown in the order they were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Each screen opened here is paused, stopped and destroyed before the player service is
        // disconnected.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        AudioTest.disconnectPlayerService();
    }

    private <T extends Activity> T open(Activity from, Class<T> cls) {
        // Waits for a started intent, then consumes it, so two opens from one screen take
        // successive intents.
        TestBackend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        opened.add(c);
        return c.get();
    }

    /** Waits for the text to show and clicks it, or the row or entry holding it. */
    static void clickText(View root, String text) {
        TestBackend.waitFor(() -> TestBackend.find(root, text) != null);
        View v = TestBackend.find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        TestBackend.click(v);
    }

    /** From the main screen's bar to the player screen, while a life scene (two tracks) plays. */
    private ElementPlayerActivity openPlayer() {
        MainActivity main = StartTest.startApp();
        // Something played before, so the main screen shows the now-playing bar.
        AudioTest.play(main, AudioTest.combination("life", 301L));
        // Waits until track 1 has sounded for 100 ms and one combination is selected, so the main
        // screen has something to show.
        TestBackend.waitFor(() -> AudioTest.sounds(1, 100) && App.getInstance().getSelectedAudioList().size() == 1);
        // Pausing and resuming main lets it redraw on resume, which shows the now-playing bar.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(View.VISIBLE, main.ll_border_bg.getVisibility());
        TestBackend.click(main.ll_border_bg);
        return open(main, ElementPlayerActivity.class);
    }

    /** The player screen switched to 元素组合, playing 钢琴 and 古筝. */
    private ElementPlayerActivity playTwoElements() {
        ElementPlayerActivity player = openPlayer();
        TestBackend.click(player.findViewById(R.id.tv_title));
        // The title opens a popup of modes, read from the application shadow's latest popup
        // window.
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "元素组合");
        View screen = player.getWindow().getDecorView();
        clickText(screen, "钢琴");
        // The first element must sound before the second is picked.
        TestBackend.waitFor(() -> AudioTest.sounds(1, 100));
        clickText(screen, "古筝");
        // Both tracks are sounding for 300 ms before the screen is returned.
        TestBackend.waitFor(() -> AudioTest.sounds(1, 300) && AudioTest.sounds(2, 300));
        return player;
    }

    @Test
    public void theBarOpensThePlayerWhereTwoPickedElementsPlayTogether() {
        AudioTest.connectPlayerService();
        ElementPlayerActivity player = playTwoElements();
        assertEquals("钢琴", AudioTest.player(1).getmAudioResult().name);
        assertEquals("古筝", AudioTest.player(2).getmAudioResult().name);
        assertEquals(R.drawable.selector_btn_player_pause,
                shadowOf(((ImageView) player.findViewById(R.id.iv_playorpause)).getDrawable()).getCreatedFromResId());
        // The current model is 3 after switching to 元素组合.
        assertEquals(3, App.getInstance().getCurrentModel());
        assertEquals(2, App.getInstance().getSelectedAudioList().size());
    }

    /**
     * A point of the ring, in the view's pixels: at an angle (radians, y down) from its centre,
     * at the radius of a volume from 0 to 1, where the view puts a handle of that volume.
     */
    static float[] ring(View view, double angle, float volume) {
        float small = DeviceUtils.dip2px(view.getContext(), 15), big = DeviceUtils.dip2px(view.getContext(), 80);
        // Handles lie between twice the 15dp inner radius and the 80dp outer one: at density 1, r
        // = 30 + 50 * volume, so volume 0.2 gives 40 px and 1 gives 80 px.
        float r = small * 2 + (big - small * 2) * volume;
        // The centre lies at half the screen width and at the 80dp radius plus 20dp down.
        return new float[]{(float) (DeviceUtils.getScreenWidth(view.getContext()) / 2 + r * Math.cos(angle)),
                (float) (big + DeviceUtils.dip2px(view.getContext(), 20) + r * Math.sin(angle))};
    }

    /** A finger on the view: down at the first point, moving through the others, up at the last. */
    static void touch(View view, float[]... points) {
        for (int i = 0; i < points.length; i++) {
            // Three points give down, move, up; the tests repeat the last point so the move and
            // the lift happen at the same spot.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, points[i][0], points[i][1], 0));
        }
        // Idles the main looper so work the touches posted runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTracksHandleSetsItsVolumeOnlyWhileItIsDragged() {
        AudioTest.connectPlayerService();
        View ring = openPlayer().findViewById(R.id.customPlayerView);
        // Two tracks: track 1 on the left spoke, at the screen's volume of 0.67.
        float[] to = ring(ring, Math.PI, 0.2f);
        // Drags track 1's handle along the left spoke from 0.67 to 0.2.
        touch(ring, ring(ring, Math.PI, 0.67f), to, to);
        float set = AudioTest.player(1).getPlayer().getVolume();
        // Allows 0.02 either way for the pixel rounding of the touch point.
        assertEquals(0.2f, set, 0.02f);
        // A later drag that starts on no handle moves none.
        float[] up = ring(ring, -Math.PI / 2, 0.9f);
        touch(ring, ring(ring, -Math.PI / 2, 0.5f), up, up);
        // The volume must stay exactly what the first drag set.
        assertEquals(set, AudioTest.player(1).getPlayer().getVolume(), 0f);
    }

    @Test
    public void aTapOnAHandleSelectsItsTrackAndADragDoesNot() {
        AudioTest.connectPlayerService();
        View ring = playTwoElements().findViewById(R.id.customPlayerView);
        // Three tracks, their handles at full volume: track 1 up, track 3 down to the left.
        float[] three = ring(ring, -3.663333333333333, 1f);
        // A down and an up at one point is a tap.
        touch(ring, three, three);
        assertEquals(3, App.getInstance().currentTrack);
        // Track 1's handle dragged straight down its spoke.
        float[] to = ring(ring, -Math.PI / 2, 0.4f);
        // Drags from full volume to 0.4 along the upward spoke.
        touch(ring, ring(ring, -Math.PI / 2, 1f), to, to);
        assertEquals(0.4f, AudioTest.player(1).getPlayer().getVolume(), 0.02f);
        // The drag changed the volume but not the selected track.
        assertEquals(3, App.getInstance().currentTrack);
    }

    @Test
    public void aRegisteredUserCollectsAndPublishesTheMix() {
        AudioTest.connectPlayerService();
        ElementPlayerActivity player = playTwoElements();
        // The user is looked up in the server's state by the token that registration returned.
        State.User user = TestBackend.server().state().user(TestBackend.register("13900000409").token);

        TestBackend.click(player.findViewById(R.id.ib_navmore));
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "收藏");
        State state = TestBackend.server().state();
        TestBackend.waitFor(() -> {
            // Read under the state's monitor, since the server adds collects to this list.
            synchronized (state) {
                // The collect must belong to this user, come from 'comb' and hold both elements.
                return state.elementCollects.stream()
                        .anyMatch(c -> c.userId == user.id && "comb".equals(c.source) && c.audios.size() == 2);
            }
        });

        TestBackend.click(player.findViewById(R.id.ib_navmore));
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "分享");
        ShareElementGroupActivity share = open(player, ShareElementGroupActivity.class);
        ((EditText) share.findViewById(R.id.et_title)).setText("钢琴古筝晚课");
        ((EditText) share.findViewById(R.id.et_content)).setText("两种琴声一起听");
        ViewGroup covers = share.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> covers.getChildCount() > 1);
        // Picks the second cover row, which the cover check below matches by index 1.
        TestBackend.click(covers.getChildAt(1));
        TestBackend.click(share.findViewById(R.id.ll_isPublic));
        // Chooses private in the dialog, so the mix is stored as not public.
        TestBackend.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_private));
        // The place comes from the place search screen, as its result.
        TestBackend.click(share.findViewById(R.id.ll_location));
        String[] picked = new String[1];
        // ProfileTest.forResult runs the search screen and hands its result back to the share
        // screen.
        ProfileTest.forResult(share, LocationSearchActivity.class, search -> {
            ViewGroup places = search.findViewById(R.id.mRecyclerView);
            TestBackend.waitFor(() -> places.getChildCount() > 2);
            picked[0] = TestBackend.text(places.getChildAt(2), R.id.tv_address); // what the share request sends
            TestBackend.click(places.getChildAt(2));
            TestBackend.click(search.findViewById(R.id.iv_right));
        });
        TestBackend.click(share.findViewById(R.id.btn_share));

        // The share screen finishes once the publish has succeeded.
        TestBackend.waitFor(() -> share.isFinishing());
        State.Combination mix = TestBackend.server().state().myList(user).stream()
                .filter(c -> "钢琴古筝晚课".equals(c.title)).findFirst().get();
        // The stored cover is the second server cover's name with a 'cover-' prefix.
        assertEquals("cover-" + TestBackend.server().state().covers.get(1).name, mix.cover);
        assertFalse(mix.isPublic);
        // The stored address is the text of the place that was picked.
        assertEquals(picked[0], mix.address);
        assertEquals(2, mix.audios.size());
    }
}
