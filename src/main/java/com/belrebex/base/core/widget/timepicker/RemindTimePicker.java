package com.belrebex.base.core.widget.timepicker;

import android.app.TimePickerDialog;
import android.content.Context;

import com.belrebex.component.utils.date.TimeFormatter;

import java.util.Calendar;

/**
 * Picks the clock time of a reminder on the day of the selected time, and hands it on as
 * TimeFormatter writes it.
 */
public class RemindTimePicker {

    private final Context context;
    private final OnTimeSelectedListener listener;
    private final Calendar selected = Calendar.getInstance();
    private TimePickerDialog dialog;

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    public RemindTimePicker(Context context, OnTimeSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        dialog = new TimePickerDialog(context, (view, hour, minute) -> {
            selected.set(Calendar.HOUR_OF_DAY, hour);
            selected.set(Calendar.MINUTE, minute);
            listener.onTimeSelected(TimeFormatter.formatRemindTime(selected.getTimeInMillis()));
        }, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), true);
        dialog.show();
    }

    public void setSelectedTime(long time) {
        selected.setTimeInMillis(time);
        if (dialog != null) {
            dialog.updateTime(selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE));
        }
    }
}
