/*
 * Holds a begin, an end and a time type, shows the begin and end formatted, and routes taps on
 * each text through TimePickerDialog. Picking a new begin keeps the previous duration by shifting
 * the end, and picking an end earlier than the begin clamps it to the begin. The listener is
 * called on every begin pick, so it has to be set before the view can be tapped.
 */
package com.belrebex.qoffice.biz.workbench.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.component.utils.date.TimeFormatter;

/**
 * A schedule's begin and end. A tap on either opens the day and time picker; a new begin
 * moves the end with it and is told to the listener. Starts as a new meeting does, for an hour.
 */
public class SelectTimeView extends LinearLayout {

    private final TextView beginTv;
    private final TextView endTv;
    private long beginTime;
    private long endTime;
    private int timeType;
    private MoreActionListener moreAction;

    public interface MoreActionListener {
        void onTimeSelected(long time, int timeType);
    }

    public SelectTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        beginTv = new TextView(context);
        endTv = new TextView(context);
        addView(beginTv);
        addView(endTv);
        long begin = TimeFormatter.getDefaultBeginTime();
        // Example: if the default begin is 09:00, the end starts at 10:00, 3,600,000 ms later,
        // with time type 0.
        setTime(begin, begin + 3600 * 1000, 0);
        beginTv.setOnClickListener(v -> pick(beginTime, time -> {
            // The old duration is computed from endTime - beginTime before setTime overwrites
            // them. Example: begin 09:00, end 10:30 and a new begin of 14:00 give an end of 15:30.
            setTime(time, time + endTime - beginTime, timeType);
            moreAction.onTimeSelected(time, timeType);
        }));
        // Math.max keeps the end no earlier than the begin, so picking 08:00 for a 09:00 begin
        // stores 09:00.
        endTv.setOnClickListener(v -> pick(endTime, time -> setTime(beginTime, Math.max(time, beginTime), timeType)));
    }

    private interface Picked {
        void onPicked(long time);
    }

    private void pick(long initial, Picked picked) {
        TimePickerDialog dialog = new TimePickerDialog(getContext(), time -> picked.onPicked(TimeFormatter.parseTime(time)));
        dialog.show();
        dialog.setTime(initial);
    }

    public void setTime(long beginTime, long endTime, int timeType) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        // timeType is stored as given. Picks reuse the current value, so only a call to setTime
        // from outside changes it.
        this.timeType = timeType;
        beginTv.setText(TimeFormatter.formatTime(beginTime));
        endTv.setText(TimeFormatter.formatTime(endTime));
    }

    public void setMoreAction(MoreActionListener moreAction) {
        this.moreAction = moreAction;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getTimeType() {
        return timeType;
    }

    /**
     * Minutes before the begin that a reminder of a schedule that is not timed (type other than
     * 0) comes; none here.
     */
    public long getBeginCustomTime() {
        return 0;
    }
}
