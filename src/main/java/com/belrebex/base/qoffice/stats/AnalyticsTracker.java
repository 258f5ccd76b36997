package com.belrebex.base.qoffice.stats;

import android.util.Log;

/**
 * Records the user's actions for analytics; here each event is a log line.
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void track(String eventId) {
        Log.i("Analytics", eventId);
    }
}
