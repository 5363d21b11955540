package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.lordalia.stvgamesdk.plugin.net.ApiContext;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Launches MainActivity, as the host does, against the stand-in server of stubs/ (started once,
 * at the api_base_url port); each launch is a new user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The stand-in server (stubs/GameServer.java has no package, so it is reached by reflection). */
    protected static final Object SERVER;

    static {
        try {
            SERVER = Class.forName("GameServer").getMethod("start", int.class).invoke(null, 18080);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected ActivityController<MainActivity> controller;
    protected String userTk = "user-" + System.nanoTime();

    protected MainActivity launch() {
        // The Api's context is the first test's Application; each test has a new one.
        ReflectionHelpers.setStaticField(ApiContext.class, "instance", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("userTk", userTk);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    @After
    public void destroy() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // Lets the prompts still queued or showing end, so none stays running for the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Runs the main looper until the condition holds, while the network answers. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
