/*
 * Has no fields, so only the type itself carries meaning to a receiver.
 */
package com.belrebex.core.eventbus;

public class ActivityListChangeEvent {

}
