package com.belrebex.qoffice.biz.workbench.widget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.utils.date.TimeFormatter;

import java.util.Calendar;

/**
 * A schedule's begin and end. A tap on either opens a date and then a time dialog; a new begin
 * moves the end with it and is told to the listener. Starts at the next full hour, for an hour.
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
        Calendar next = Calendar.getInstance();
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        next.add(Calendar.HOUR_OF_DAY, 1);
        setTime(next.getTimeInMillis(), next.getTimeInMillis() + 3600 * 1000, 0);
        beginTv.setOnClickListener(v -> pick(beginTime, time -> {
            setTime(time, time + endTime - beginTime, timeType);
            moreAction.onTimeSelected(time, timeType);
        }));
        endTv.setOnClickListener(v -> pick(endTime, time -> setTime(beginTime, Math.max(time, beginTime), timeType)));
    }

    private interface Picked {
        void onPicked(long time);
    }

    private void pick(long initial, Picked picked) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(initial);
        new DatePickerDialog(getContext(), (view, year, month, day) -> {
            calendar.set(year, month, day);
            new TimePickerDialog(getContext(), (timeView, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                picked.onPicked(calendar.getTimeInMillis());
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void setTime(long beginTime, long endTime, int timeType) {
        this.beginTime = beginTime;
        this.endTime = endTime;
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
    public long getmBeginCustomTime() {
        return 0;
    }
}
