package com.belrebex.core.eventbus;

/**
 * Posted when the device's connectivity changes; the receiver reads the new state itself.
 */
public class EventNetworkChanged {
}
