/*
 * Group call click ids. For ADD_MEMBER, CLOSE and MINIMIZE, the value is the StatEvents value with
 * a click_ prefix, so same-named fields in the two classes hold different strings. The class can't
 * be instantiated.
 */
package com.belrebex.base.qoffice.event;

public final class ClickStatEvents {

    public static final String GROUP_CALL_ADD_MEMBER = "click_group_call_add_member";
    public static final String GROUP_CALL_MEMBER_CLICK = "click_group_call_member";
    public static final String GROUP_CALL_MUTE = "click_group_call_mute";
    public static final String GROUP_CALL_HOST = "click_group_call_host";
    public static final String GROUP_CALL_HANGUP_OR_INVITE = "click_group_call_hangup_or_invite";
    public static final String GROUP_CALL_CLOSE = "click_group_call_close";
    public static final String GROUP_CALL_MINIMIZE = "click_group_call_minimize";

    private ClickStatEvents() {
    }
}
