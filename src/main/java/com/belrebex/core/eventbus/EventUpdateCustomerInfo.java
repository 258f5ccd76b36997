/*
 * Has no fields; the class type is the whole message.
 */
package com.belrebex.core.eventbus;

public class EventUpdateCustomerInfo {
}
