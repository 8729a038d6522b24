/*
 * Tests the profile screens reached from the me tab, the place search, and LocationManager's
 * repeated location. forResult carries the standard started-for-result handshake: take the intent
 * the caller started, build that screen, act on it, wait for it to finish, and feed its result
 * back. Each change is checked on three sides: the calling screen, the server's State user, and
 * the me tab. The remaining tests each run one screen alone to check a single rule: the selection
 * returned after a search, a refused empty nickname, and location updates ending on stop or
 * destroy.
 */
package net.solratra.mysports;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.solratra.mysports.manager.LocationManager;
import net.solratra.mysports.model.response.SearchResult;
import net.solratra.mysports.mvp.activity.mine.BasicInformationActivity;
import net.solratra.mysports.mvp.activity.mine.LocationSearchActivity;
import net.solratra.mysports.mvp.activity.mine.NickOrBirthdayEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Editing the profile and searching a place (and the location it starts from). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Opens the screen `from` started for a result, lets it finish, and hands its result back. */
    interface Use<T> { void on(T screen); }

    static <T extends Activity> void forResult(Activity from, Class<T> cls, Use<T> use) {
        // Expects the screen most recently started by from, and fails if another class was
        // started.
        Intent request = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), request.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, request).setup().get();
        use.on(screen);
        // Waits until the screen finishes, since use may only start work that finishes it
        // asynchronously.
        TestBackend.waitFor(screen::isFinishing);
        ShadowActivity result = shadowOf(screen);
        // Delivers the finished screen's result code and intent to from, so its onActivityResult
        // runs as it would on a device.
        shadowOf(from).receiveResult(request, result.getResultCode(), result.getResultIntent());
    }

    /** The row of a list that shows the given title. */
    static View row(RecyclerView list, String title) {
        // Only attached rows are searched. Returning null instead of failing lets the caller poll
        // with waitFor until the row appears.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void nicknameAndPlaceChangedOnTheScreensReachTheServerAndTheMeTab() {
        MainActivity main = StartTest.startApp();
        // A fresh phone number gives a new server user, whose fields are then read straight from
        // State.
        String phone = "13900006004";
        TestBackend.register(phone);
        State.User user = TestBackend.server().state().userByPhone(phone);
        TestBackend.click(main.findViewById(R.id.ll_me));
        // The me tab's content must be shown before its rows can be tapped.
        TestBackend.waitFor(() -> main.findViewById(R.id.scrollView).isShown());
        TestBackend.click(main.findViewById(R.id.ll_basininformation));
        BasicInformationActivity basic = TestBackend.next(main, BasicInformationActivity.class);

        TestBackend.click(basic.findViewById(R.id.rl_nick));
        forResult(basic, NickOrBirthdayEditActivity.class, nick -> {
            ((TextView) nick.findViewById(R.id.et_nickName)).setText("晨练的人");
            TestBackend.click(nick.findViewById(R.id.btn_confirm));
        });
        // The basic information screen must show the new nickname before the server's copy is
        // checked.
        TestBackend.waitFor(() -> "晨练的人".equals(((TextView) basic.findViewById(R.id.tv_nickName)).getText().toString()));
        assertEquals("晨练的人", user.nickName);

        TestBackend.click(basic.findViewById(R.id.rl_location));
        forResult(basic, LocationSearchActivity.class, search -> {
            RecyclerView list = search.findViewById(R.id.mRecyclerView);
            // Waits for the first list to load before typing, so the search results seen next are
            // not the initial rows.
            TestBackend.waitFor(() -> row(list, "不显示位置") != null);
            ((TextView) search.findViewById(R.id.et_key)).setText("天坛");
            TestBackend.waitFor(() -> row(list, "天坛公园") != null);
            // The row is selected first, and iv_right then confirms the choice and finishes the
            // screen.
            TestBackend.click(row(list, "天坛公园"));
            TestBackend.click(search.findViewById(R.id.iv_right));
        });
        TestBackend.waitFor(() -> "天坛公园".equals(user.address));
        // The server must hold the chosen place's coordinates, compared to within 1e-6 degrees.
        assertEquals(39.882251, user.latitude, 1e-6);
        assertEquals(116.410829, user.longitude, 1e-6);

        TextView nickOnTab = main.findViewById(R.id.tv_nickName);
        TextView placeOnTab = main.findViewById(R.id.tv_address);
        // The me tab picks up both changes once the place arrives.
        TestBackend.waitFor(() -> "天坛公园".equals(placeOnTab.getText().toString()));
        assertEquals("晨练的人", nickOnTab.getText().toString());
    }

    @Test
    public void confirmReturnsThePlaceShownSelectedAfterASearch() {
        // Permissions are granted before the screen starts, so the initial list can load.
        StartTest.grantPermissions();
        LocationSearchActivity search = Robolectric.buildActivity(LocationSearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        TestBackend.waitFor(() -> list.getChildCount() > 1);
        // Selects the second row of the initial list, then searches. The selection shown
        // afterwards is what confirm must return.
        TestBackend.click(list.getChildAt(1));
        ((TextView) search.findViewById(R.id.et_key)).setText("天坛");
        TestBackend.waitFor(() -> row(list, "天坛公园") != null);
        String shown = null;
        // Keeps the title of the last row showing the selected mark. If no row shows it, shown
        // stays null and the assertion below expects a null title.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.iv_selected).getVisibility() == View.VISIBLE) {
                shown = ((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString();
            }
        }
        TestBackend.click(search.findViewById(R.id.iv_right));
        SearchResult returned = (SearchResult) shadowOf(search).getResultIntent().getSerializableExtra("intent_delivery_location");
        assertEquals(shown, returned.title);
    }

    @Test
    public void alarmLocationEndsWhenStoppedOrDestroyed() {
        LocationManager manager = new LocationManager(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda count fixes, because a captured local must be
        // effectively final.
        int[] fixes = {0};
        manager.addLocationListener(location -> fixes[0]++);
        manager.startAlarmLocation(2000);
        TestBackend.waitFor(() -> fixes[0] == 1);
        manager.stopAlarmLocation();
        // Five seconds at a 2000 ms interval would bring more fixes if stopping hadn't ended the
        // updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, fixes[0]);

        manager.startAlarmLocation(2000);
        // Destroying while updates run must end them too and drop the client field.
        manager.onDestroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(manager.mlocationClient);
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        StartTest.grantPermissions();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NickOrBirthdayEditActivity.class);
        intent.putExtra("intent_delivery_intent_basicinfo_edit_nickname", "晨练的人");
        NickOrBirthdayEditActivity nick = Robolectric.buildActivity(NickOrBirthdayEditActivity.class, intent).setup().get();
        ((TextView) nick.findViewById(R.id.et_nickName)).setText("  ");
        TestBackend.click(nick.findViewById(R.id.btn_confirm));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        // The screen stays open with the default RESULT_CANCELED, so nothing is returned to a
        // caller.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(nick).getResultCode());
    }
}
