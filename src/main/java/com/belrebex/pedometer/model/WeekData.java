/*
 * A day stamp and its step count; getWeekData changes stepCount in place.
 */
package com.belrebex.pedometer.model;

/**
 * The steps of one day.
 */
public class WeekData {

    public long day;
    public int stepCount;

    public WeekData(long day, int stepCount) {
        this.day = day;
        this.stepCount = stepCount;
    }
}
