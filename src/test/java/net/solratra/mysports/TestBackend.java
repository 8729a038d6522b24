package net.solratra.mysports;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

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
