/*
 * Shows today's steps, the goal and a list of past days. Its host pushes the data in through the
 * setters once onSportReady fires. That callback comes from onActivityCreated, after the views are
 * bound, so the setters can use them.
 */
package com.belrebex.pedometer;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.pedometer.model.WeekData;

import java.util.List;

/**
 * The sport tab: today's steps, the daily goal and the days before today. Its activity loads them
 * once the tab reports it is ready.
 */
public class SportFragment extends BaseFragment {

    @BindView(R.id.sport_steps)
    TextView stepsView;
    @BindView(R.id.sport_goal)
    TextView goalView;
    @BindView(R.id.sport_week)
    LinearLayout weekView;

    public interface SportListener {
        void onSportReady();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The host activity must implement SportListener; if it does not, this cast throws.
        super.onActivityCreated(savedInstanceState);
        ((SportListener) getActivity()).onSportReady();
    }

    public void setSteps(int steps, boolean fromCache) {
        stepsView.setText(String.valueOf(steps));
    }

    public void setGoal(int goal) {
        // The goal is passed to a format string, so the text matches the pedometer_goal resource.
        goalView.setText(getString(R.string.pedometer_goal, goal));
    }

    public void setWeekData(List<WeekData> week) {
        // Old rows are cleared first, so calling this again replaces the list instead of adding to
        // it.
        weekView.removeAllViews();
        for (WeekData day : week) {
            TextView dayView = new TextView(getContext());
            // Each entry's date is formatted as month-day and shown with its step count.
            dayView.setText(getString(R.string.pedometer_week_day, DateFormat.format("MM-dd", day.day), day.stepCount));
            weekView.addView(dayView);
        }
    }
}
