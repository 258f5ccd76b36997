/*
 * Has no fields, so only the type carries meaning.
 */
package com.belrebex.core.eventbus;

public class EventShowBida {
}
