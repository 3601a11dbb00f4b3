package com.bradalor.weekend;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.api.WeekendApiServer;
import stubs.login.LoginStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the app's tests and its start: both stand-in servers run before the app is
 * created, with the settings pointing the app at them, and the main looper runs while a test waits.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static WeekendApiServer api;
    protected static LoginStubServer login;

    @BeforeClass
    public static void startServers() throws Exception {
        api = WeekendApiServer.shared();
        // login is static, so the first test class starts it and later ones reuse it. Port 0 lets
        // the system pick a free port.
        if (login == null) {
            login = new LoginStubServer(0).start();
        }
        // These are set after the server is up, because its port is only known then, and before
        // any test builds the app.
        System.setProperty("weekend.login.host", "127.0.0.1");
        System.setProperty("weekend.login.port", String.valueOf(login.getPort()));
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Idling the main looper delivers posted callbacks; without it, results posted from
            // background threads never arrive.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
