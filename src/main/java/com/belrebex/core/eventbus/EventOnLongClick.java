/*
 * Has no fields; receivers learn only that it was sent.
 */
package com.belrebex.core.eventbus;

public class EventOnLongClick {
}
