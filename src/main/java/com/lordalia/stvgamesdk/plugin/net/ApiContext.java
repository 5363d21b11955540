/*
 * Holds the process-wide application context that Api uses for its base URL string and the user
 * token, and builds the headers sent with a gift claim. The first getInstance call creates the
 * instance, and later calls return that same one.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The application context the Api works in: its server address setting and request headers.
 */
public class ApiContext {
    static ApiContext instance;
    final Context context;

    private ApiContext(Context context) {
        // Keeps the application context, so the static instance holds no activity alive.
        this.context = context.getApplicationContext();
    }

    public static ApiContext getInstance(Context context) {
        if (instance == null) {
            instance = new ApiContext(context);
        }
        return instance;
    }

    /**
     * Returns a new map on each call, holding the app's package name and the device model.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("packageName", context.getPackageName());
        headers.put("deviceModel", Build.MODEL);
        return headers;
    }
}
