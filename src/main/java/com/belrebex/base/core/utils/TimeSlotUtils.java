/*
 * Works out which reminder labels still fit before a meeting's start time. MINUTES and LABELS are
 * parallel arrays in the same order, and the result keeps that order.
 */
package com.belrebex.base.core.utils;

import com.belrebex.bgcy.R;
import com.belrebex.component.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminders a meeting can still have: 5, 10, 15 or 30 minutes before it begins, those not
 * yet past.
 */
public final class TimeSlotUtils {

    /**
     * Must stay the same length and order as LABELS.
     */
    private static final int[] MINUTES = {5, 10, 15, 30};
    private static final int[] LABELS = {R.string.remind_before_5min, R.string.remind_before_10min,
            R.string.remind_before_15min, R.string.order_phone_remind_before_30_min};

    private TimeSlotUtils() {
    }

    public static List<String> getTimeSlots(long beginTime) {
        List<String> slots = new ArrayList<>();
        for (int i = 0; i < MINUTES.length; i++) {
            // The 1000L makes the product a long before it is subtracted. With a start 20 minutes
            // away, 5, 10 and 15 pass and 30 does not, and a slot exactly at the current time is
            // left out.
            if (beginTime - MINUTES[i] * 60 * 1000L > System.currentTimeMillis()) {
                slots.add(AppContext.getInstance().getString(LABELS[i]));
            }
        }
        return slots;
    }
}
