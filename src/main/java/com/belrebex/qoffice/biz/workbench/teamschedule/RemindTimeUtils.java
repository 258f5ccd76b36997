/*
 * Converts between a schedule's begin, a count of minutes before it and an absolute reminder time,
 * all in milliseconds. It also maps remind types to labels through the teamremind_type string
 * array, which is read again from the app resources on every call.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.bgcy.R;
import com.belrebex.component.AppContext;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Reminder rules of team schedules. A remind type is the index of its label in the array
 * teamremind_type; type 2 means no reminder. A reminder is a number of minutes before the begin.
 */
public final class RemindTimeUtils {

    private static final long MINUTE = 60 * 1000;

    private RemindTimeUtils() {
    }

    /**
     * Example: a begin of 36,000,000 with 30 minutes gives 36,000,000 - 1,800,000 = 34,200,000.
     */
    public static long getRemindTime(long beginTime, long minutesBefore) {
        return beginTime - minutesBefore * MINUTE;
    }

    /**
     * Half an hour before the begin.
     */
    public static long getDefaultRemindTime(long beginTime) {
        return getRemindTime(beginTime, 30);
    }

    public static int getRemindMinutes(long beginTime, long remindTime) {
        // Integer division drops partial minutes, so a reminder 90 seconds before the begin gives
        // 1.
        return (int) ((beginTime - remindTime) / MINUTE);
    }

    /**
     * 1 (all day) for a schedule that begins at midnight, else 0.
     */
    public static int getTimeType(long beginTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(beginTime);
        // Uses the device's default time zone. Seconds are not checked, so a begin at 00:00:30
        // also counts as all day.
        return calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0 ? 1 : 0;
    }

    public static String getRemindTypeText(int remindType) {
        // A type outside the array throws IndexOutOfBoundsException.
        return types().get(remindType);
    }

    /**
     * The first type for a label that is not one.
     */
    public static int getRemindType(String label) {
        // indexOf gives -1 for an unknown label, and Math.max turns that into 0.
        return Math.max(0, types().indexOf(label));
    }

    private static List<String> types() {
        return Arrays.asList(AppContext.getInstance().getResources().getStringArray(R.array.teamremind_type));
    }
}
