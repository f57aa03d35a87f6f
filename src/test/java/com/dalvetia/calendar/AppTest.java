package com.dalvetia.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.File;
import java.util.function.BooleanSupplier;
import stub.server.CalendarServer;

/** Test helpers: the server stand-in on this machine, and waiting for work posted to the main thread. */
public final class AppTest {

    private static CalendarServer server;

    private AppTest() {
    }

    /** Starts the server stand-in once per JVM and points the app's hosts at it. */
    public static synchronized CalendarServer server() {
        if (server == null) {
            server = CalendarServer.start(0, new File("stubs/stub/server/data"));
            System.setProperty("calendar.server", "http://127.0.0.1:" + server.port());
        }
        return server;
    }

    /** Runs the main looper until the condition holds; background requests post their callbacks there. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
