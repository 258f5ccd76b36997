package com.belrebex.base.qoffice.events;

/**
 * The ids of the events the app records.
 */
public final class EventIds {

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

    private EventIds() {
    }
}
