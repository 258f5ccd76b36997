/*
 * Formats epoch milliseconds as minute-precision text in the device's time zone and parses that
 * text back; each call makes its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.belrebex.component.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shows times as "yyyy-MM-dd HH:mm" and reads them back.
 */
public final class TimeFormatter {

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    private TimeFormatter() {
    }

    public static String formatTime(long time) {
        // SimpleDateFormat formats the boxed Long as epoch milliseconds; seconds and milliseconds
        // are not shown.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(time);
    }

    public static String formatRemindTime(long time) {
        return formatTime(time);
    }

    /**
     * The day of a time, as "yyyy-MM-dd".
     */
    public static String formatDay(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }

    /**
     * 0 for a text that is no such time, the empty one included.
     */
    public static long parseTime(String time) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * A new meeting's start: the first full hour at least half an hour from now.
     */
    public static long getDefaultBeginTime() {
        long hour = 60 * 60 * 1000L;
        Calendar calendar = Calendar.getInstance();
        // Adds 30 minutes, zeroes minutes, seconds and milliseconds, then adds one hour: 10:20
        // gives 11:00, 10:40 gives 12:00, and 10:30 exactly gives 12:00.
        calendar.add(Calendar.MINUTE, 30);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() + hour;
    }
}
