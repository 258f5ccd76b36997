/*
 * Has no fields; the empty constructor matches the default one.
 */
package com.belrebex.core.eventbus;

public class EventMessageTabCards {

    public EventMessageTabCards() {
    }
}
