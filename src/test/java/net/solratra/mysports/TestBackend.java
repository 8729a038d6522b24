/*
 * Shared helpers for the Robolectric tests: one lazily started BackendServer for the whole JVM,
 * with its port taken from mysports.host, and actions that drive the app as a user would. Helpers
 * that change the UI run the main looper afterwards, once in click and repeatedly in waitFor,
 * because work the app posts only runs when that looper is idled. server() or startApp() must come
 * before any request so the server is listening. next and assertSentToRegister consume the queue
 * of started activities, so each start must be taken exactly once and in order.
 */
package net.solratra.mysports;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;
import net.solratra.mysports.application.App;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.mvp.activity.mine.LoginOrRegisterActivity;
import net.solratra.mysports.model.request.UserParam;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.UserService;
import net.solratra.mysports.utils.GlobalData;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: one backend replacement per JVM on a loopback port, with the app pointed at it
 * through the mysports.host setting, and a wait that idles the main looper.
 */
public final class TestBackend {

    /**
     * Static, so one server serves every test class in the JVM; nothing in this class ever stops
     * it.
     */
    private static BackendServer server;

    private TestBackend() {
    }

    /**
     * synchronized so two callers cannot both see null and start two servers on the same port.
     */
    public static synchronized BackendServer server() {
        if (server == null) {
            // The build sets mysports.host for the whole test JVM, so the app reads it however early.
            String host = System.getProperty("mysports.host");
            if (host == null) {
                throw new IllegalStateException("mysports.host is not set: run through Maven (-Dtest.host=http://127.0.0.1:<port>)");
            }
            server = BackendServer.start(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
        }
        return server;
    }

    /**
     * Precondition for jobs of a registered user (the account job's own test goes through the
     * login screen): registers the phone with the code the server keeps, over the app's own
     * UserService, and makes the result the app's user as the login screen does.
     */
    public static UserResult register(String phone) {
        UserService users = ApiRetrofit.getInstance().create(UserService.class);
        UserParam sms = new UserParam();
        sms.phone = phone;
        // blockingFirst waits for the server's answer, so the code exists on the server before
        // smsCode reads it for the registration below.
        users.validate(new BaseRequest(sms)).blockingFirst();
        UserParam reg = new UserParam();
        reg.phone = phone;
        reg.ValidateCode = server().smsCode(phone);
        // The token is the one StartActivity stored, so register only works after startApp has
        // run.
        reg.token = GlobalData.getInstance().getToken();
        UserResult user = users.reg(new BaseRequest(reg)).blockingFirst();
        App.getInstance().setUser(user);
        return user;
    }

    /** Clicks as a person does, letting the main looper run after it (ButterKnife's clicks wait for that). */
    public static void click(android.view.View view) {
        // performClick runs the listener at once; idle() then runs what is due now without
        // advancing the looper clock, so delayed posts still need waitFor.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is wall-clock time, but each round advances the looper clock 20 ms and
        // sleeps only about 5 ms for real, so looper time can outrun real time: 10 s of rounds of
        // about 5 ms each is up to 2000 rounds, or 40 s of looper time.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Each round first advances the looper, so delayed posts come due, and only then
                // tests the condition; a condition that is already true still costs one round.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached in time");
                }
                // The real sleep gives background threads, such as the ones making network calls,
                // time to deliver between rounds.
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Takes the screen `from` started, as the app built its Intent, and opens it. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the Intent; if nothing was started it returns null, and
        // the next line then throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Opens the me tab. For a guest the tab's own profile call answers 17 and sends them to
     * register first; that start is checked and taken here, so it cannot race the next click's.
     */
    public static void openMeTab(Activity main) {
        click(main.findViewById(R.id.ll_me));
        // Only a guest is sent away; the wait lets the asynchronous profile answer arrive before
        // the start is read.
        if (!App.getInstance().isReg()) {
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertSentToRegister(main);
        }
    }

    /** Checks that `from` sent a guest to register, with the code the login screen answers. */
    public static void assertSentToRegister(Activity from) {
        Intent login = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginOrRegisterActivity.class.getName(), login.getComponent().getClassName());
        // 0 is the fallback when the extra is missing, so a start without the code fails here.
        assertEquals(17, login.getIntExtra("intent_code_action", 0));
    }

    /** The TextView under root showing exactly this text on screen, or null. */
    public static TextView find(View root, String text) {
        // isShown also requires every ancestor to be visible, so hidden copies of the text are
        // skipped; the first match in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if nothing under root has the id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
