/*
 * Has no fields, so the type alone carries meaning.
 */
package com.belrebex.core.eventbus;

public class EventOrgChange {
}
