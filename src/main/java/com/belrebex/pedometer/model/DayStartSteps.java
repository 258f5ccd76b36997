/*
 * Holds the counter reading at which a day's count began, paired with that day so a base from an
 * earlier day can be spotted.
 */
package com.belrebex.pedometer.model;

/**
 * The step counter's value when a day's counting began.
 */
public class DayStartSteps {

    private long day;
    private int steps;

    public DayStartSteps(long day, int steps) {
        this.day = day;
        this.steps = steps;
    }

    public long getDay() {
        return day;
    }

    public int getSteps() {
        return steps;
    }
}
