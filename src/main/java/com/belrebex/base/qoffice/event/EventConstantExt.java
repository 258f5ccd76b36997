/*
 * More pedometer ids, for entering the info page, the goal, and opening or closing the rank; the
 * private constructor prevents instances.
 */
package com.belrebex.base.qoffice.event;

public final class EventConstantExt {

    public static final String ENTER_PEDOMETER_INFO = "enter_pedometer_info";
    public static final String CLICK_PEDOMETER_GOAL = "click_pedometer_goal";
    public static final String CLOSE_PEDOMETER_RANK = "close_pedometer_rank";
    public static final String OPEN_PEDOMETER_RANK = "open_pedometer_rank";

    private EventConstantExt() {
    }
}
