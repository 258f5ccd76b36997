/*
 * Has no fields; receivers react to the type alone.
 */
package com.belrebex.core.eventbus;

public class EventShowChangePhone {
}
