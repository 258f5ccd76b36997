/*
 * Carries on the event bus whether the user is now in the ranking.
 */
package com.belrebex.pedometer.event;

/**
 * The user joined (true) or left (false) the ranking.
 */
public class AddRankEvent {

    private final boolean added;

    public AddRankEvent(boolean added) {
        this.added = added;
    }
}
