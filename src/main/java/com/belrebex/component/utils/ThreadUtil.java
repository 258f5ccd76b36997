/*
 * Schedules and cancels delayed work through one Handler bound to the main Looper, so tasks run
 * there whichever thread posts them.
 */
package com.belrebex.component.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class ThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        // Cancels only pending posts of this same Runnable instance; a task already running is not
        // stopped.
        MAIN.removeCallbacks(task);
    }
}
