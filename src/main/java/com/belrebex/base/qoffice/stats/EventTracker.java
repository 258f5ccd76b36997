/*
 * Writes each id as an info-level log line tagged EventTracker; unknown ids are logged as they
 * are.
 */
package com.belrebex.base.qoffice.stats;

import android.util.Log;

/**
 * Records what the user does, as a log line; no analytics service is contacted.
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void onEvent(String eventId) {
        Log.i("EventTracker", eventId);
    }
}
