package com.belrebex.base.qoffice.tracker;

import android.util.Log;

/**
 * Analytics: records the event in the log; no analytics service is contacted.
 */
public final class Tracker {

    private Tracker() {
    }

    public static void onEvent(String event) {
        Log.i("Tracker", event);
    }
}
