/*
 * Covers the launch path and MainActivity's bottom menu. startApp is the shared entry the other
 * test classes use. It makes sure the backend replacement listens and grants the runtime
 * permissions up front, so no permission prompt holds StartActivity. It then waits for
 * StartActivity to ask for its next screen, checks that this is MainActivity, and builds
 * MainActivity from that same Intent. The two tests check the token the start stored and the tab
 * and back-key behaviour.
 */
package net.solratra.mysports;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;

import net.solratra.mysports.mvp.activity.StartActivity;
import net.solratra.mysports.utils.GetDeviceId;
import net.solratra.mysports.utils.GlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen and the main shell. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Grants what the start screen asks for, as a person would. */
    static void grantPermissions() {
        // Granted on the application's shadow before any activity is built, so the permission
        // checks StartActivity makes already see them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Starts the app at its launcher and returns the MainActivity it opens. */
    static MainActivity startApp() {
        // Called only for its side effect: the server must be listening before StartActivity makes
        // its first request.
        TestBackend.server();
        grantPermissions();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // peek leaves the Intent queued; getNextStartedActivity on the next line removes it, so
        // later checks of this activity see only newer starts.
        TestBackend.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void startStoresTheTokenTheServerIssuedAndOpensMain() {
        BackendServer server = TestBackend.server();
        MainActivity main = startApp();
        String device = GetDeviceId.getDeviceId(main);
        // The server keys each issued token by the device id that GetDeviceId derives; equality
        // shows the app kept exactly the token the server issued for this device.
        assertEquals(server.state().byDevice.get(device).token(), GlobalData.getInstance().getToken());
    }

    @Test
    public void bottomMenuMovesThePagerAndFirstBackOnlyWarns() {
        MainActivity main = startApp();
        TestBackend.click(main.findViewById(R.id.ll_me));
        // Pager index 3 is the me page and 0 the home page; the icon selection must follow each
        // switch.
        assertEquals(3, main.viewPager.getCurrentItem());
        assertTrue(main.iv_me.isSelected());
        assertFalse(main.iv_home.isSelected());
        TestBackend.click(main.findViewById(R.id.ll_home));
        assertEquals(0, main.viewPager.getCurrentItem());
        assertTrue(main.iv_home.isSelected());

        // onKeyDown is called directly instead of a real back press; a single press must only show
        // the toast, so the activity keeps running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
