/*
 * TEAM_SCHEDULE_SELECT_LEADER and TEAM_SCHEDULE_SAVE carry a click_ prefix, unlike the same-named
 * fields in EventIds, so the two can't be swapped.
 */
package com.belrebex.base.qoffice.event;

/**
 * The analytics ids of clicks.
 */
public final class ClickIds {

    public static final String BIND_ORG_SELECT = "bind_org_select";
    public static final String SELECT_ORG_SAVE = "select_org_save";
    public static final String TEAM_SCHEDULE_SELECT_LEADER = "click_team_schedule_select_leader";
    public static final String TEAM_SCHEDULE_REMIND_TIME = "click_team_schedule_remind_time";
    public static final String TEAM_SCHEDULE_SAVE = "click_team_schedule_save";

    private ClickIds() {
    }
}
