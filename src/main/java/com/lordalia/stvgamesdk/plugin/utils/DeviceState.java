/*
 * Reads the current screen orientation from the context's resource configuration.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

public class DeviceState {
    /**
     * 1 = portrait, 2 = landscape (Configuration.ORIENTATION_*).
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
