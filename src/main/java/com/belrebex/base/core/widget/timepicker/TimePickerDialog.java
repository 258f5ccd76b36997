/*
 * Stacks a DatePicker, a 24-hour TimePicker and an OK button, all built in code. setTime splits a
 * millisecond time across the two pickers. On OK the dialog dismisses, rebuilds a Calendar from
 * the pickers and passes TimeFormatter.formatTime of it to the listener.
 */
package com.belrebex.base.core.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.belrebex.component.utils.date.TimeFormatter;

import java.util.Calendar;

/**
 * Picks a day and a clock time; the OK button hands it on as TimeFormatter writes it.
 */
public class TimePickerDialog extends Dialog {

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public TimePickerDialog(Context context, OnTimeSelectedListener listener) {
        super(context);
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        Button ok = new Button(context);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            dismiss();
            Calendar time = Calendar.getInstance();
            // Months are zero-based in both DatePicker and Calendar, so they pass through
            // unchanged. Seconds become 0, but the milliseconds left over from getInstance stay as
            // they were.
            time.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getHour(), timePicker.getMinute(), 0);
            listener.onTimeSelected(TimeFormatter.formatTime(time.getTimeInMillis()));
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(datePicker);
        root.addView(timePicker);
        root.addView(ok);
        setContentView(root);
    }

    public void setTime(long time) {
        // Reads the fields in the default time zone, the same zone the OK handler builds in, so a
        // time set here round-trips to the minute.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
    }
}
