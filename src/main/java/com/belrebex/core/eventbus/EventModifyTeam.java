/*
 * Has no fields, so its type is the only information carried.
 */
package com.belrebex.core.eventbus;

public class EventModifyTeam {
}
