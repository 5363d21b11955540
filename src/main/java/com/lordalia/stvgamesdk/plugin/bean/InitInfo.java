package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

/**
 * The user token that the game hands in at start, kept in SharedPreferences.
 */
public class InitInfo {
    private static final String PREFS = "init_info";
    private static final String USER_TK = "userTk";

    public static String getUserTk(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(USER_TK, "");
    }

    public static void setUserTk(Context context, String userTk) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(USER_TK, userTk).apply();
    }
}
