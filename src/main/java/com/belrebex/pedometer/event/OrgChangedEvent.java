/*
 * Carries on the event bus a type code for an org change.
 */
package com.belrebex.pedometer.event;

/**
 * The user's org changed; type 1: another org was chosen.
 */
public class OrgChangedEvent {

    public int type;
}
