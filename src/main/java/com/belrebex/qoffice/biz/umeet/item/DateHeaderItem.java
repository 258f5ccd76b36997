/*
 * Marks a day in RecordHistoryAdapter's mixed list. Only its date is read.
 */
package com.belrebex.qoffice.biz.umeet.item;

import java.util.Date;

/**
 * The day above a record detail's calls of that day.
 */
public class DateHeaderItem {

    public final Date date;

    public DateHeaderItem(Date date) {
        this.date = date;
    }
}
