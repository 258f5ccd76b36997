/*
 * Has no fields, so receivers can react only to its type.
 */
package com.belrebex.core.eventbus;

public class EventContactsIndexEnd {
}
