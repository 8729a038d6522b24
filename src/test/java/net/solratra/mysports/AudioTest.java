/*
 * Exercises the audio players behind PlayerService, reached through PlayerManager, together with
 * the main screen's now-playing bar. Each test connects the service by hand before starting the
 * app. It then fetches a combination from the backend as the list screen does, plays it, and waits
 * on the real playback position, which the ClockedAudioTrack shadow advances, or on the server's
 * play count. Other test classes use these static helpers, and any of them that plays audio must
 * call disconnectPlayerService afterwards. Otherwise players, listeners and App state leak into
 * the next test.
 */
package net.solratra.mysports;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.solratra.mysports.application.App;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.request.ElementGroupParam;
import net.solratra.mysports.model.response.AudioResult;
import net.solratra.mysports.model.response.ElementGroupResult;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.mvp.activity.mine.vip.OpenVipMainActivity;
import net.solratra.mysports.player.CustomAudioController;
import net.solratra.mysports.player.PlayerManager;
import net.solratra.mysports.player.PlayerService;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.CombinationService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audio engine and the main screen's now-playing bar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClockedAudioTrack.class)
public class AudioTest {

    /**
     * Static so that the disconnect helper, called from any test class, can destroy the service
     * the connect helper created. Each connect replaces it.
     */
    private static ServiceController<PlayerService> service;

    /**
     * The phone's part of App's bind: App binds PlayerService once per process with
     * PlayerManager's connection, and Robolectric answers a bind with no binder. So the test
     * creates the service and hands its binder to that connection, before the screens that use the
     * players start: before startApp() where the main screen's bar is used (MainActivity takes its
     * players when it resumes), else before the playing screen opens.
     */
    static void connectPlayerService() {
        // Resetting first ensures the new service cannot play a selection left over from an
        // earlier test.
        freshPlayerState();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PlayerService.class);
        service = Robolectric.buildService(PlayerService.class, intent).create();
        // onBind is called directly, and its binder is given to PlayerManager's own connection, so
        // the rest of the app sees an ordinary bound service.
        PlayerManager.getInstance().getConnection().onServiceConnected(
                new ComponentName(app, PlayerService.class), service.get().onBind(intent));
    }

    /**
     * Stops and releases the service's five players and forgets the binder, as if never bound.
     * Screens a test leaves open keep their listeners: the screens of a finished test must not
     * hear the next test's players, so PlayerManager's listeners go too.
     */
    static void disconnectPlayerService() {
        // A null binder means no test connected the service, so only App's state is reset.
        PlayerService.MusicBinder binder = PlayerManager.getInstance().getMusicControl();
        if (binder != null) {
            try {
                // The listener set is private, so reflection is used to clear it. If the field is
                // renamed, every teardown fails here with an AssertionError.
                Field listeners = PlayerManager.class.getDeclaredField("listeners");
                listeners.setAccessible(true);
                ((Set<?>) listeners.get(PlayerManager.getInstance())).clear();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            PlayerManager.getInstance().clearPlayer();
            // All five players are stopped and released, not just the two a combination uses,
            // because any of them may have been started.
            for (CustomAudioController c : Arrays.asList(binder.getPlayer01(), binder.getPlayer02(),
                    binder.getPlayer03(), binder.getPlayer04(), binder.getPlayer05())) {
                c.onStop();
                c.getPlayer().release();
            }
            // Runs the callbacks that the stops posted to the main looper before the service is
            // destroyed.
            shadowOf(Looper.getMainLooper()).idle();
            service.destroy();
            PlayerManager.getInstance().getConnection().onServiceConnected(null, null);
        }
        freshPlayerState();
    }

    /** App outlives a test here, so its player state is set back to that of a newly started app. */
    static void freshPlayerState() {
        App app = App.getInstance();
        // These lines give App the current track, model and selection that this helper treats as
        // those of a newly started app.
        app.setCuurentElementResult(null);
        app.currentTrack = 1;
        app.setCurrentModel(3);
        app.clearTempData();
    }

    static CustomAudioController player(int track) {
        PlayerService.MusicBinder b = PlayerManager.getInstance().getMusicControl();
        // Any track other than 1 or 2 maps to the third player, so players four and five cannot be
        // reached through this helper.
        return track == 1 ? b.getPlayer01() : track == 2 ? b.getPlayer02() : b.getPlayer03();
    }

    /** Playing for real: started, and the position has moved past the given point. */
    static boolean sounds(int track, long pastMs) {
        // Requiring the position to pass pastMs, not just isPlaying, proves the track really
        // advanced instead of only being started.
        return player(track).isPlaying() && player(track).getPlayer().getCurrentPosition() > pastMs;
    }

    @After
    public void tearDown() {
        disconnectPlayerService();
    }

    /** A combination of the server's latest list, as the community list screen gets it. */
    static ElementGroupResult combination(String source, long oid) {
        ElementGroupParam param = new ElementGroupParam();
        param.source = source;
        // blockingFirst makes the call synchronous, so the list is complete when filtering starts.
        List<ElementGroupResult> list = ApiRetrofit.getInstance().create(CombinationService.class)
                .latestList(new BaseRequest(param)).blockingFirst();
        // get() throws if no combination in the list has that oid, which fails the test at once.
        return list.stream().filter(g -> g.oid == oid).findFirst().get();
    }

    /** Plays it as that screen does. */
    static void play(MainActivity main, ElementGroupResult comb) {
        // Copies only the id, name, audios and source, as the community list passes them.
        ElementResult item = new ElementResult();
        item.oid = comb.oid;
        item.name = comb.title;
        item.audios = comb.audios;
        item.source = comb.source;
        // Clearing first stops whatever an earlier play left selected.
        PlayerManager.getInstance().clearPlayer();
        PlayerManager.getInstance().playSelectedAudio(main, item);
    }

    @Test
    public void aCombinationPlaysBothTracksAndTheBarPausesThem() {
        connectPlayerService();
        MainActivity main = StartTest.startApp();
        ElementGroupResult comb = combination("comb", 401L);
        int counted = TestBackend.server().state().combinations.get(401L).playCount;
        play(main, comb);

        TestBackend.waitFor(() -> sounds(1, 300) && sounds(2, 300));
        // The play is reported to the server asynchronously, and each play should add exactly one
        // to the count.
        TestBackend.waitFor(() -> TestBackend.server().state().combinations.get(401L).playCount == counted + 1);
        // Back on the main screen, its bar names both audios and shows the pause icon.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        String a = comb.audios.get(0).name, b = comb.audios.get(1).name;
        // The bar may join the two names with & in either order, so both orders are accepted.
        assertTrue(main.tv_play_name.getText().toString(),
                Arrays.asList(a + "&" + b, b + "&" + a).contains(main.tv_play_name.getText().toString()));
        assertEquals(R.drawable.selector_main_tab_menu_pause, shadowOf(main.iv_play.getDrawable()).getCreatedFromResId());

        // With playback running, one click on the bar's play area pauses both tracks and swaps the
        // icon to play.
        TestBackend.click(main.findViewById(R.id.ll_play));
        assertFalse(player(1).isPlaying());
        assertFalse(player(2).isPlaying());
        assertEquals(R.drawable.selector_main_tab_menu_play, shadowOf(main.iv_play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRingingCallPausesThePlayback() {
        StartTest.grantPermissions();
        connectPlayerService();
        MainActivity main = StartTest.startApp();
        play(main, combination("comb", 401L));
        TestBackend.waitFor(() -> sounds(1, 300) && sounds(2, 300));

        // The ringing state is set on the service's own TelephonyManager, and idling the looper
        // delivers the change to the listener.
        shadowOf(service.get().getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PlayerManager.getInstance().isPlaying());
    }

    @Test
    public void theServiceStopsItsPlayersWhenDestroyed() {
        connectPlayerService();
        MainActivity main = StartTest.startApp();
        play(main, combination("comb", 401L));
        TestBackend.waitFor(() -> sounds(1, 300) && sounds(2, 300));

        // Only the service is destroyed here, so the checks that follow show that its own teardown
        // stops the players.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player(1).isPlaying());
        assertFalse(player(2).isPlaying());
    }

    @Test
    public void aVipAudioSendsAGuestToOpenVipAndPlaysNothing() {
        connectPlayerService();
        MainActivity main = StartTest.startApp();
        // For a guest, combination 202 from the soul source leads to the VIP screen instead of
        // playback.
        int counted = TestBackend.server().state().combinations.get(202L).playCount;
        play(main, combination("soul", 202L));
        assertEquals(OpenVipMainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PlayerManager.getInstance().isPlaying());
        // An unchanged count shows that the refused play never reached the server.
        assertEquals(counted, TestBackend.server().state().combinations.get(202L).playCount);
    }

    @Test
    public void theSelectionKeepsTheNewestUpToTheModelsCountAndNamesThem() {
        App app = App.getInstance();
        // Model 2 caps the selection at two audios, so adding three keeps the two newest.
        app.setCurrentModel(2);
        app.clearTempData();
        // The null name yields uuid "unull", so the three uuids stay distinct. The expected play
        // name "C" shows that an audio without a name is left out.
        for (String name : new String[]{"A", null, "C"}) {
            AudioResult a = new AudioResult();
            a.uuid = "u" + name;
            a.name = name;
            app.AddSelectedAudioList(a);
        }
        assertEquals(2, app.getSelectedAudioList().size());
        assertEquals("C", app.getPlayName());
    }
}
