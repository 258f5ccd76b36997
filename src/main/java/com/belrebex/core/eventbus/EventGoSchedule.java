/*
 * Has no fields; the type by itself is the signal.
 */
package com.belrebex.core.eventbus;

public class EventGoSchedule {
}
