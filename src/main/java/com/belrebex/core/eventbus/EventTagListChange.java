/*
 * Has no fields, so only its type is meaningful.
 */
package com.belrebex.core.eventbus;

public class EventTagListChange {
}
