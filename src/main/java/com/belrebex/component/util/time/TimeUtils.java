/*
 * Thin time helpers on the system clock and the default time zone, with formatting left to
 * TimeFormatter.
 */
package com.belrebex.component.util.time;

import com.belrebex.component.utils.date.TimeFormatter;

import java.util.Calendar;

public final class TimeUtils {

    private TimeUtils() {
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Today, as the time of its local midnight in ms.
     */
    public static long getCurrentDay() {
        return getDay(getCurrentTime());
    }

    /**
     * The day of a time, as the time of its local midnight in ms.
     */
    public static long getDay(long time) {
        // Example: a time at 15:42:10.500 gives 00:00:00.000 of the same local day; the default
        // zone is used, so results shift if it changes.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isPast(long time) {
        // Strictly earlier than now, so a time equal to the current millisecond is not past.
        return time < getCurrentTime();
    }

    public static String formatDateTime(long time) {
        return TimeFormatter.formatTime(time);
    }
}
