/*
 * Forwards debug messages to android.util.Log.
 */
package com.belrebex.base.core.utils;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
