package net.solratra.mysports;

import android.app.Activity;
import android.content.Intent;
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

/** J12 (the element player screen) and J13 (publishing a mix). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClockedAudioTrack.class)
public class ElementPlayerTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        AudioTest.disconnectPlayerService();
    }

    private <T extends Activity> T open(Activity from, Class<T> cls) {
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

    /** From the main screen's bar to the player screen, switched to 元素组合, playing 钢琴 and 古筝. */
    private ElementPlayerActivity playTwoElements() {
        MainActivity main = StartTest.startApp();
        // Something played before, so the main screen shows the now-playing bar.
        AudioTest.play(main, AudioTest.combination("life", 301L));
        TestBackend.waitFor(() -> AudioTest.sounds(1, 100) && App.getInstance().getSelectedAudioList().size() == 1);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(View.VISIBLE, main.ll_border_bg.getVisibility());
        TestBackend.click(main.ll_border_bg);
        ElementPlayerActivity player = open(main, ElementPlayerActivity.class);

        TestBackend.click(player.findViewById(R.id.tv_title));
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "元素组合");
        View screen = player.getWindow().getDecorView();
        clickText(screen, "钢琴");
        TestBackend.waitFor(() -> AudioTest.sounds(1, 100));
        clickText(screen, "古筝");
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
        assertEquals(3, App.getInstance().getCurrentModel());
        assertEquals(2, App.getInstance().getSelectedAudioList().size());
    }

    @Test
    public void aRegisteredUserCollectsAndPublishesTheMix() {
        AudioTest.connectPlayerService();
        ElementPlayerActivity player = playTwoElements();
        State.User user = TestBackend.server().state().user(TestBackend.register("13900000409").token);

        TestBackend.click(player.findViewById(R.id.ib_navmore));
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "收藏");
        State state = TestBackend.server().state();
        TestBackend.waitFor(() -> {
            synchronized (state) {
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
        TestBackend.click(covers.getChildAt(1));
        TestBackend.click(share.findViewById(R.id.ll_isPublic));
        TestBackend.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_private));
        // The place comes from the place search screen, as its result.
        TestBackend.click(share.findViewById(R.id.ll_location));
        String[] picked = new String[1];
        ProfileTest.forResult(share, LocationSearchActivity.class, search -> {
            ViewGroup places = search.findViewById(R.id.mRecyclerView);
            TestBackend.waitFor(() -> places.getChildCount() > 2);
            picked[0] = TestBackend.text(places.getChildAt(2), R.id.tv_address); // what the share request sends
            TestBackend.click(places.getChildAt(2));
            TestBackend.click(search.findViewById(R.id.iv_right));
        });
        TestBackend.click(share.findViewById(R.id.btn_share));

        TestBackend.waitFor(() -> share.isFinishing());
        State.Combination mix = TestBackend.server().state().myList(user).stream()
                .filter(c -> "钢琴古筝晚课".equals(c.title)).findFirst().get();
        assertEquals("cover-" + TestBackend.server().state().covers.get(1).name, mix.cover);
        assertFalse(mix.isPublic);
        assertEquals(picked[0], mix.address);
        assertEquals(2, mix.audios.size());
    }
}
