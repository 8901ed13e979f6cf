package com.velberen.supertesco;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.velberen.stubserver.StubServer;
import com.velberen.supertesco.net.HttpConstants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Tests run the app against the replacement server of stubs/server, set back to data.json each time. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.get();
        server.reset();
        HttpConstants.BASE_ADDRESS = server.base();
        System.setProperty("rong.server", server.site() + "rong/");
    }

    /** Runs the main looper until the check holds: replies come back from OkHttp's threads. */
    public static void waitFor(BooleanSupplier check) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the activity that the given one started last, which must be of the given class. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }
}
