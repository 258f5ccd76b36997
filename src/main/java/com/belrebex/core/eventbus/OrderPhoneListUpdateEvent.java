package com.belrebex.core.eventbus;

/**
 * A booked phone meeting was booked, changed, cancelled, refused or deleted.
 */
public class OrderPhoneListUpdateEvent {
}
