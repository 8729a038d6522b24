/*
 * Drives account flows through the real screens against the backend. The flows are a guest
 * registering from the me tab by SMS code, a bad phone number and a wrong code leaving the guest
 * unchanged, and the about screen opening the service protocol. Each test starts the app and
 * clicks views through TestBackend. It then waits for the server or the UI to catch up, and
 * compares the app's stored token and flags with the server's state.
 */
package net.solratra.mysports;

import android.widget.TextView;

import net.solratra.mysports.application.App;
import net.solratra.mysports.mvp.activity.WebViewActivity;
import net.solratra.mysports.mvp.activity.mine.AboutUsActivity;
import net.solratra.mysports.mvp.activity.mine.LoginOrRegisterActivity;
import net.solratra.mysports.utils.GlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab, login/register by SMS code, about us and the web view. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Types the phone and asks for a code; returns the code the server keeps for it. */
    static String askCode(LoginOrRegisterActivity login, String phone) {
        BackendServer server = TestBackend.server();
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        TestBackend.click(login.findViewById(R.id.tv_get_code));
        // The code is read from the server, not the UI, so the wait ends as soon as the request
        // has reached the server.
        TestBackend.waitFor(() -> server.smsCode(phone) != null);
        // A countdown ending in 秒 on the button shows that the app accepted the request and
        // started its resend timer.
        assertTrue(((TextView) login.findViewById(R.id.tv_get_code)).getText().toString().endsWith("秒"));
        return server.smsCode(phone);
    }

    @Test
    public void guestOnTheMeTabRegistersByCodeAndTheTabShowsTheNewUser() {
        BackendServer server = TestBackend.server();
        MainActivity main = startAppAsGuest();
        TestBackend.click(main.findViewById(R.id.ll_me));
        // For a guest, opening the me tab starts the login screen by itself, and this may happen
        // after the click returns.
        TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        LoginOrRegisterActivity login = TestBackend.next(main, LoginOrRegisterActivity.class);
        assertEquals("账号注册", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());

        String phone = "13900006001";
        String code = askCode(login, phone);
        ((TextView) login.findViewById(R.id.et_code)).setText(code);
        TestBackend.click(login.findViewById(R.id.ll_submit));
        // A successful submit finishes the login screen. Waiting on isFinishing avoids racing the
        // network reply.
        TestBackend.waitFor(login::isFinishing);

        assertEquals(17, shadowOf(login).getResultCode());
        State.User user = server.state().userByPhone(phone);
        // The app's saved token must now map to the newly created user on the server, which shows
        // the guest token was replaced.
        assertEquals(user, server.state().user(GlobalData.getInstance().getToken()));
        assertTrue(App.getInstance().isReg());
        TextView nick = main.findViewById(R.id.tv_nickName);
        // The nickname appears only after the me tab reloads, so the test polls until it matches
        // the server's value.
        TestBackend.waitFor(() -> user.nickName.equals(nick.getText().toString()));
        assertTrue(main.findViewById(R.id.scrollView).isShown());
    }

    @Test
    public void badPhoneAndWrongCodeShowTheirMessagesAndTheUserStaysAGuest() {
        BackendServer server = TestBackend.server();
        MainActivity main = startAppAsGuest();
        String guestToken = GlobalData.getInstance().getToken();
        // History records are locked for guests: the click only shows a toast and opens the login
        // screen.
        TestBackend.click(main.ll_historyrecords);
        assertEquals("查看记录，请先注册", ShadowToast.getTextOfLatestToast());
        LoginOrRegisterActivity login = TestBackend.next(main, LoginOrRegisterActivity.class);

        ((TextView) login.findViewById(R.id.et_phone)).setText("2390000600");
        TestBackend.click(login.findViewById(R.id.tv_get_code));
        assertEquals("请输入合法的手机号!", ShadowToast.getTextOfLatestToast());

        String phone = "13900006002";
        String code = askCode(login, phone);
        ((TextView) login.findViewById(R.id.et_code)).setText(code.equals("0000") ? "1111" : "0000");
        TestBackend.click(login.findViewById(R.id.ll_submit));
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // After a wrong code, the screen stays open with submit usable again, and both the app's
        // guest token and the server's guest record are unchanged.
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.ll_submit).isEnabled());
        assertFalse(App.getInstance().isReg());
        assertEquals(guestToken, GlobalData.getInstance().getToken());
        assertTrue(server.state().user(guestToken).isGuest());
    }

    @Test
    public void aboutUsOpensTheServiceProtocolInTheWebView() {
        MainActivity main = StartTest.startApp();
        // Registering through the helper makes the me tab show the profile instead of redirecting
        // to login.
        TestBackend.register("13900006003");
        TestBackend.click(main.findViewById(R.id.ll_me));
        TestBackend.waitFor(() -> main.findViewById(R.id.scrollView).isShown());
        TestBackend.click(main.findViewById(R.id.rl_about));
        AboutUsActivity about = TestBackend.next(main, AboutUsActivity.class);
        assertEquals("v2.1", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        TestBackend.click(about.findViewById(R.id.tv_reg));
        WebViewActivity web = TestBackend.next(about, WebViewActivity.class);
        // The expected address comes from the server's state for the protocol page's path, so it
        // matches wherever the server runs.
        String url = TestBackend.server().state().url("/html/protocol/ProtocolService.html");
        android.webkit.WebView page = web.findViewById(R.id.webView);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // A secure page loads no script or frame over plain http.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.getSettings().getMixedContentMode());
    }

    /**
     * Starts the app on a device the server has not seen, so the app's user is a fresh guest, whose
     * last code request (kept by GlobalData, which outlives a test in this JVM) is over a minute old.
     */
    static MainActivity startAppAsGuest() {
        MainActivity main = StartTest.startApp();
        assertFalse(App.getInstance().isReg());
        GlobalData.getInstance().saveCodeTime(0L);
        return main;
    }
}
