/*
 * Declares the step counter data operations the screens use. The ranking status comes as an
 * Observable, and the goal and profile are read directly. Week data, today's steps and syncing
 * deliver their results through DataCallback. initStepSensor stores the sensor type and the day's
 * starting counter value before counting is used.
 */
package com.belrebex.pedometer.manager;

import android.content.Context;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.pedometer.model.PedometerProfile;
import com.belrebex.pedometer.model.WeekData;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * The step counter's data, as the screens use it.
 */
public interface PedometerDataManager {

    /**
     * Whether the user takes part in the ranking.
     */
    Observable<Boolean> getAddRankStatus();

    int getGoal();

    PedometerProfile getProfile();

    /**
     * The steps of the last 8 days, oldest first, today last.
     */
    void getWeekData(DataCallback<ArrayList<WeekData>> callback);

    /**
     * Stores "step_sensor_type" (1: the device has no step counter, 2: it has one) and makes sure
     * today's first counter value is kept as "step_day_start".
     */
    void initStepSensor(Context context);

    void getTodaySteps(DataCallback<Integer> callback);

    void saveSteps(int steps);

    /**
     * Sends today's steps (a negative count is not stored); the callback gets the steps the
     * server holds for today.
     */
    void syncSteps(int steps, DataCallback<Integer> callback);
}
