/*
 * Shows short toasts; every entry point ends in the string overload, which skips a null context or
 * a null or empty message.
 */
package com.belrebex.component.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            // A resource that resolves to an empty string shows nothing, because the string
            // overload drops it.
            show(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }
}
