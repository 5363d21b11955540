/*
 * Thin static wrappers over android.util.Log at info and error level.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.util.Log;

/**
 * Logging over android.util.Log.
 */
public class LOG {
    private static final String TAG = "STVGameSDK";

    /**
     * Logs at info level under the fixed STVGameSDK tag instead of a caller's tag.
     */
    public static void CC(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
