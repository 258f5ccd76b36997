package com.belrebex.base.qoffice.event;

/**
 * The analytics ids of clicks.
 */
public final class ClickIds {

    public static final String BIND_ORG_SELECT = "bind_org_select";
    public static final String SELECT_ORG_SAVE = "select_org_save";

    private ClickIds() {
    }
}
