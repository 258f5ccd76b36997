/*
 * Keeps the running group call's state outside any one screen. Most values are stored through
 * SharePrefsManager under fixed keys; the last status push is held in a static field that lives
 * only as long as the process. Members are keyed by meeting id and the left call time by org id,
 * while the other values are single keys that a new call overwrites. Getters return fixed defaults
 * when nothing was stored.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.core.eventbus.PhoneStatusVoEvent;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The state of the running group call that outlives its panel: the meeting, its org, when it began,
 * its members and the last status pushed for it.
 */
public final class CallStateStore {

    /**
     * Held in memory only, unlike everything else here; null until a status is set, and again
     * after the process restarts.
     */
    private static PhoneStatusVoEvent statusEvent;

    private CallStateStore() {
    }

    private static SharePrefsManager prefs() {
        return SharePrefsManager.getInstance();
    }

    public static void saveMembers(String meetId, List<PhoneMemberVo> members) {
        // Stored as an array so it can be read back as PhoneMemberVo[]. Each meeting id gets its
        // own key, so members of different meetings never mix.
        prefs().put("umeet_members_" + meetId, members.toArray(new PhoneMemberVo[0]));
    }

    public static List<PhoneMemberVo> getMembers(String meetId) {
        PhoneMemberVo[] members = prefs().getBean("umeet_members_" + meetId, PhoneMemberVo[].class);
        // Always a new mutable list, empty when nothing was stored, so callers can add and remove
        // members freely.
        return members == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(members));
    }

    public static void setOrgName(String orgName) {
        prefs().putString("umeet_org_name", orgName);
    }

    public static String getOrgName() {
        return prefs().getString("umeet_org_name");
    }

    /**
     * The call's start in epoch milliseconds, as a string.
     */
    public static void setStartTime(String startTime) {
        prefs().putString("umeet_start_time", startTime);
    }

    public static String getStartTime() {
        return prefs().getString("umeet_start_time");
    }

    public static void setMeetId(String meetId) {
        prefs().putString("umeet_meet_id", meetId);
    }

    public static String getMeetId() {
        String meetId = prefs().getString("umeet_meet_id");
        // Never null: an unset id reads as an empty string, which callers can compare with equals
        // directly.
        return meetId == null ? "" : meetId;
    }

    public static void setHostConnected(boolean connected) {
        prefs().putBoolean("umeet_host_connected", connected);
    }

    public static boolean isHostConnected() {
        return prefs().getBoolean("umeet_host_connected", false);
    }

    public static void setInMeeting(boolean inMeeting) {
        prefs().putBoolean("umeet_in_meeting", inMeeting);
    }

    public static boolean isInMeeting() {
        return prefs().getBoolean("umeet_in_meeting", false);
    }

    public static void setStatusEvent(PhoneStatusVoEvent event) {
        statusEvent = event;
    }

    public static PhoneStatusVoEvent getStatusEvent() {
        return statusEvent;
    }

    /**
     * The org's left call time in seconds, as last loaded; -1 before it was.
     */
    public static int getLeftCallTime(String orgId) {
        // The value -1 marks that nothing was loaded yet, so 0 still means no time is left.
        return prefs().getInt("umeet_left_call_time_" + orgId, -1);
    }

    public static void setLeftCallTime(String orgId, int seconds) {
        prefs().putInt("umeet_left_call_time_" + orgId, seconds);
    }
}
