/*
 * Group call ids come first, then order phone ids after the private constructor that prevents
 * instances. The group call values lack the click_ prefix that the same-named ClickStatEvents
 * fields carry, so the two classes' fields are not interchangeable.
 */
package com.belrebex.base.qoffice.event;

public final class StatEvents {

    public static final String GROUP_CALL_OPEN = "group_call_open";
    public static final String GROUP_CALL_ADD_MEMBER = "group_call_add_member";
    public static final String GROUP_CALL_CLOSE = "group_call_close";
    public static final String GROUP_CALL_MINIMIZE = "group_call_minimize";

    private StatEvents() {
    }

    /**
     * Ids for the booked phone meeting screens: the list, help, start, creation, detail and adding
     * members, followed by taps on its message remind, time, remind, confirm and subject controls.
     */
    public static final String ORDER_PHONE_LIST = "order_phone_list";
    public static final String ORDER_PHONE_HELP = "order_phone_help";
    public static final String ORDER_PHONE_LEFT_TIME = "order_phone_left_time";
    public static final String ORDER_PHONE_START_CALL = "order_phone_start_call";
    public static final String ORDER_PHONE_CREATE = "order_phone_create";
    public static final String ORDER_PHONE_DETAIL = "order_phone_detail";
    public static final String ORDER_PHONE_ADD_MEMBER = "order_phone_add_member";
    public static final String ORDER_PHONE_MSG_REMIND_CLICK = "order_phone_msg_remind_click";
    public static final String ORDER_PHONE_TIME_CLICK = "order_phone_time_click";
    public static final String ORDER_PHONE_REMIND_CLICK = "order_phone_remind_click";
    public static final String ORDER_PHONE_CONFIRM_CLICK = "order_phone_confirm_click";
    public static final String ORDER_PHONE_SUBJECT_CLICK = "order_phone_subject_click";
}
