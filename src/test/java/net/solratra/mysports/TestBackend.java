package net.solratra.mysports;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;
import net.solratra.mysports.application.App;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.request.UserParam;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.UserService;
import net.solratra.mysports.utils.GlobalData;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: one backend replacement per JVM on a loopback port, with the app pointed at it
 * through the mysports.host setting, and a wait that idles the main looper.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            // The build sets mysports.host for the whole test JVM, so the app reads it however early.
            String host = System.getProperty("mysports.host");
            server = BackendServer.start(host == null ? 0 : Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
            System.setProperty("mysports.host", server.getBaseUrl());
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
        users.validate(new BaseRequest(sms)).blockingFirst();
        UserParam reg = new UserParam();
        reg.phone = phone;
        reg.ValidateCode = server().smsCode(phone);
        reg.token = GlobalData.getInstance().getToken();
        UserResult user = users.reg(new BaseRequest(reg)).blockingFirst();
        App.getInstance().setUser(user);
        return user;
    }

    /** Clicks as a person does, letting the main looper run after it (ButterKnife's clicks wait for that). */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached in time");
                }
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
