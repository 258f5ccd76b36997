/*
 * Has no fields, so the type by itself is the signal.
 */
package com.belrebex.core.eventbus;

public class EventUpdateWork {
}
