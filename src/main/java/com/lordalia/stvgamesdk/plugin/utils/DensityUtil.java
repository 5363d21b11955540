package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DensityUtil {
    /**
     * A television is not a phone; every other UI mode type counts as a phone.
     */
    public static boolean isPhone(Context context) {
        int type = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return type != Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
