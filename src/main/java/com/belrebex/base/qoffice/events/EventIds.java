/*
 * Groups ids by area: circle feed actions, the same actions on a user page, mail, team schedule
 * creation, room admins and, after the private constructor, phone records.
 * TEAM_SCHEDULE_SELECT_LEADER and TEAM_SCHEDULE_SAVE repeat names used in ClickIds, but their
 * values lack its click_ prefix.
 */
package com.belrebex.base.qoffice.events;

/**
 * The ids of the events the app records.
 */
public final class EventIds {

    /**
     * Feed actions in the circle (refresh, load more, delete, praise and comment), with USER_PAGE_
     * twins below for the same actions on a user's page.
     */
    public static final String REFRESH_CIRCLE = "refresh_circle";
    public static final String LOAD_MORE_FEED = "load_more_feed";
    public static final String DELETE_FEED = "delete_feed";
    public static final String PRAISE_FEED = "praise_feed";
    public static final String COMMENT_FEED = "comment_feed";
    public static final String USER_PAGE_DELETE_FEED = "user_page_delete_feed";
    public static final String USER_PAGE_PRAISE_FEED = "user_page_praise_feed";
    public static final String USER_PAGE_COMMENT_FEED = "user_page_comment_feed";
    public static final String MAIL_SETTING = "mail_setting";
    public static final String MAIL_ADD_ACCOUNT = "mail_add_account";
    public static final String TEAM_SCHEDULE_CREATE_ENTER = "team_schedule_create_enter";
    public static final String TEAM_SCHEDULE_SELECT_LEADER = "team_schedule_select_leader";
    public static final String TEAM_SCHEDULE_REMIND_SWITCH = "team_schedule_remind_switch";
    public static final String TEAM_SCHEDULE_TIME_SELECT = "team_schedule_time_select";
    public static final String TEAM_SCHEDULE_ADD_MEMBER = "team_schedule_add_member";
    public static final String TEAM_SCHEDULE_SAVE = "team_schedule_save";
    public static final String ROOM_ADMIN_ADD = "room_admin_add";
    public static final String ROOM_ADMIN_DELETE = "room_admin_delete";

    private EventIds() {
    }
    /**
     * Phone records ids, for entering, searching, deleting and calling from the records.
     */
    public static final String PHONE_RECORDS_ENTER = "phone_records_enter";
    public static final String PHONE_RECORDS_SEARCH = "phone_records_search";
    public static final String PHONE_RECORDS_DELETE = "phone_records_delete";
    public static final String PHONE_RECORDS_CALL = "phone_records_call";
}
