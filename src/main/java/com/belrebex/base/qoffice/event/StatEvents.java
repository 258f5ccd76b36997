package com.belrebex.base.qoffice.event;

public final class StatEvents {

    public static final String GROUP_CALL_OPEN = "group_call_open";
    public static final String GROUP_CALL_ADD_MEMBER = "group_call_add_member";
    public static final String GROUP_CALL_CLOSE = "group_call_close";
    public static final String GROUP_CALL_MINIMIZE = "group_call_minimize";

    private StatEvents() {
    }
}
