/*
 * Holds pedometer ids, for taps on the rank, info, height and weight controls and for setting
 * gender, height and weight. Call record ids follow the private constructor, which prevents
 * instances.
 */
package com.belrebex.base.qoffice.event;

public final class EventConstant {

    public static final String CLICK_PEDOMETER_RANK_TAB = "click_pedometer_rank_tab";
    public static final String CLICK_PEDOMETER_INFO_TAB = "click_pedometer_info_tab";
    public static final String CLICK_PEDOMETER_HEIGHT = "click_pedometer_height";
    public static final String CLICK_PEDOMETER_WEIGHT = "click_pedometer_weight";
    public static final String SET_PEDOMETER_FEMALE = "set_pedometer_female";
    public static final String SET_PEDOMETER_MALE = "set_pedometer_male";
    public static final String SET_PEDOMETER_HEIGHT = "set_pedometer_height";
    public static final String SET_PEDOMETER_WEIGHT = "set_pedometer_weight";

    private EventConstant() {
    }
    /**
     * Ids for the call record screens, kept below the constructor apart from the pedometer group.
     */
    public static final String CLICK_CALL_RECORD = "click_call_record";
    public static final String CLICK_RECORD_DETAIL = "click_record_detail";
    public static final String CLICK_LEFT_TIME = "click_left_time";
    public static final String SINGLE_CALL_FROM_RECORD = "single_call_from_record";
}
