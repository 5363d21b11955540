/*
 * Lazily created singleton that posts delayed work onto the main thread's looper through one
 * shared Handler.
 */
package com.lordalia.stvgamesdk.plugin.framework.arch;

import android.os.Handler;
import android.os.Looper;

public class ArchTaskExecutor {
    private static ArchTaskExecutor instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ArchTaskExecutor getInstance() {
        if (instance == null) {
            instance = new ArchTaskExecutor();
        }
        return instance;
    }

    /**
     * A delay of 0 still posts, so the runnable runs on a later pass of the main loop, never
     * inside this call.
     */
    public void postToMainThreadDelay(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
