/*
 * Keeps the shorter screen side, measured on first use, and scales design sizes by it with integer
 * math.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales sizes given for a screen whose short side is 1080 pixels to this screen.
 */
public class DisplayHelper {
    private static DisplayHelper instance;
    private final int minWidth;

    private DisplayHelper(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Using the shorter side makes the factor the same in portrait and landscape; the first
        // context's metrics are kept for the whole process.
        minWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static DisplayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DisplayHelper(context);
        }
        return instance;
    }

    public int getSizeByMinWidth(int size) {
        // Multiplies before dividing so small sizes keep precision: 400 on a 720 short side gives
        // 288000 / 1080 = 266, with the fraction dropped.
        return size * minWidth / 1080;
    }
}
