package com.belrebex.base.qoffice.stats;

import android.util.Log;

/**
 * Records a usage event; here a log line, no analytics service is contacted.
 */
public final class StatsUtil {

    private StatsUtil() {
    }

    public static void onEvent(String eventId) {
        Log.i("StatsUtil", eventId);
    }
}
