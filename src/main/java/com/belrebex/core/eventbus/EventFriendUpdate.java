/*
 * Has no fields; only its type tells receivers anything.
 */
package com.belrebex.core.eventbus;

public class EventFriendUpdate {
}
