/*
 * Carries on the event bus the new goal. GoalActivity posts the value the server returned.
 */
package com.belrebex.pedometer.event;

/**
 * The daily goal was changed.
 */
public class StepUpdateEvent {

    private final int goal;

    public StepUpdateEvent(int goal) {
        this.goal = goal;
    }

    public int getGoal() {
        return goal;
    }
}
