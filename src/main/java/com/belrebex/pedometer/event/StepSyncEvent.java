/*
 * Carries on the event bus a step count, with −1 meaning none were counted.
 */
package com.belrebex.pedometer.event;

/**
 * Today's steps as the step counter screen leaves them; -1 when none were counted.
 */
public class StepSyncEvent {

    private final int steps;

    public StepSyncEvent(int steps) {
        this.steps = steps;
    }
}
