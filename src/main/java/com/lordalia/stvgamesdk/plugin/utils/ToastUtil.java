/*
 * Shows short toasts. getInstance returns a new object bound to the given context on each call,
 * and showToast picks a default word when the message is empty.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;

public class ToastUtil {
    private final Context context;

    private ToastUtil(Context context) {
        this.context = context;
    }

    public static ToastUtil getInstance(Context context) {
        return new ToastUtil(context);
    }

    /**
     * Shows msg, or 成功/失败 by success when msg is empty.
     */
    public void showToast(boolean success, String msg) {
        // For example, showToast(false, "") shows 失败, while showToast(false, "timeout") shows
        // timeout.
        show(context, StringUtil.isEmpty(msg) ? (success ? "成功" : "失败") : msg);
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
