/*
 * Has no fields; the explicit empty constructor adds nothing to the default.
 */
package com.belrebex.core.eventbus;

public class EventManagerLogin {
    public EventManagerLogin() {

    }
}
