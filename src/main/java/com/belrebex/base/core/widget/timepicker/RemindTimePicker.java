/*
 * Keeps one Calendar, selected, that both modes work from. The constructor lays out a title, a
 * 24-hour TimePicker, an OK button and a hidden option list, then seeds the clock with the current
 * time; setSelectedTime moves both the Calendar and the clock. setOptions swaps the clock and OK
 * button for the list, after which setSelectedOption can check an entry. Each path dismisses the
 * dialog before calling the listener.
 */
package com.belrebex.base.core.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belrebex.component.utils.date.TimeFormatter;

import java.util.Calendar;
import java.util.List;

/**
 * Picks a reminder. By default it picks the clock time of the reminder on the day of the selected
 * time and hands it on as TimeFormatter writes it; given options, it lists them instead and hands
 * on the one tapped.
 */
public class RemindTimePicker extends Dialog {

    /**
     * Keeps the date and the seconds from the last setSelectedTime; the OK handler overwrites only
     * its hour and minute.
     */
    private final Calendar selected = Calendar.getInstance();
    private final TextView titleTv;
    private final TimePicker timePicker;
    private final Button okButton;
    private final ListView optionList;
    private List<String> options;

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    public RemindTimePicker(Context context, OnTimeSelectedListener listener) {
        super(context);
        titleTv = new TextView(context);
        titleTv.setTextSize(18);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        okButton = new Button(context);
        okButton.setId(android.R.id.button1);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(v -> {
            dismiss();
            // Example: selected at 09:30:15 on some day with the clock at 14:05 gives 14:05:15 on
            // that same day, which is then formatted.
            selected.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            selected.set(Calendar.MINUTE, timePicker.getMinute());
            listener.onTimeSelected(TimeFormatter.formatRemindTime(selected.getTimeInMillis()));
        });
        optionList = new ListView(context);
        optionList.setId(android.R.id.list);
        optionList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        optionList.setVisibility(View.GONE);
        optionList.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            listener.onTimeSelected(options.get(position));
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleTv);
        root.addView(timePicker);
        root.addView(okButton);
        root.addView(optionList);
        setContentView(root);
        // Passing the Calendar's own fresh time sets the clock to the current time until a caller
        // sets another.
        setSelectedTime(selected.getTimeInMillis());
    }

    public void setSelectedTime(long time) {
        selected.setTimeInMillis(time);
        timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(selected.get(Calendar.MINUTE));
    }

    /**
     * Overrides Dialog.setTitle, so the text goes into titleTv in the content and not into the
     * window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    /**
     * Lists these options in place of the clock.
     */
    public void setOptions(List<String> options) {
        // options stays null until this runs, and setSelectedOption reads it, so setOptions must
        // come first.
        this.options = options;
        optionList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, options));
        optionList.setVisibility(View.VISIBLE);
        timePicker.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
    }

    public void setSelectedOption(String option) {
        optionList.setItemChecked(options.indexOf(option), true);
    }
}
