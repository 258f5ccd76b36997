/*
 * Has no fields; only the type tells receivers anything.
 */
package com.belrebex.core.eventbus;

public class EventUpdateOrgRole {
}
