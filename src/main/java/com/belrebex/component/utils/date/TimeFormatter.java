package com.belrebex.component.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows times as "yyyy-MM-dd HH:mm" and reads them back.
 */
public final class TimeFormatter {

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    private TimeFormatter() {
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(time);
    }

    public static String formatRemindTime(long time) {
        return formatTime(time);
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
}
