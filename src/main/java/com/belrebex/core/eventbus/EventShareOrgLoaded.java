/*
 * Has no fields; its type is the entire payload.
 */
package com.belrebex.core.eventbus;

public class EventShareOrgLoaded {
}
