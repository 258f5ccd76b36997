/*
 * Runs a task at most once per key by keeping a flag in a private preferences file.
 */
package com.belrebex.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Runs a task the first time only, once per key, remembered across starts.
 */
public class FirstShowHelper {

    private final SharedPreferences prefs;

    public FirstShowHelper(Context context) {
        prefs = context.getSharedPreferences("first_show", Context.MODE_PRIVATE);
    }

    public void runIfFirst(String key, Runnable task) {
        if (!prefs.getBoolean(key, false)) {
            // The flag is stored before the task runs, so a task that throws still counts as run;
            // all keys share one file, so a key reused anywhere skips the task.
            prefs.edit().putBoolean(key, true).apply();
            task.run();
        }
    }
}
