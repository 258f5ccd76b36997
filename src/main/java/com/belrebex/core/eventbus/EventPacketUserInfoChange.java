/*
 * Carries a from code; the no-argument constructor leaves it 0, which matches neither FROM_RECORD
 * nor FROM_DETAIL.
 */
package com.belrebex.core.eventbus;

public class EventPacketUserInfoChange {

    public static final int FROM_RECORD = 1;
    public static final int FROM_DETAIL = 2;

    public EventPacketUserInfoChange() {
        super();
    }

    public EventPacketUserInfoChange( int from ) {
        this.from = from;
    }

    public int from;
}
