/*
 * Has no fields, so the type alone is the whole message.
 */
package com.belrebex.core.eventbus;

public class EventAdminInfo {
}
