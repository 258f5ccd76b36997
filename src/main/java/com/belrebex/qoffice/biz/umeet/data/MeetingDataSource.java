/*
 * Declares what a group call panel asks of the phone conference. Every operation reports through
 * ApiCallback instead of returning a value. Apart from creating a meeting and asking its status,
 * each operation names the meeting by the id createMeeting returned. reset drops the client's
 * memory of that meeting.
 */
package com.belrebex.qoffice.biz.umeet.data;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone conference that group calls run on. Every callback arrives on the main thread.
 */
public interface MeetingDataSource {

    /**
     * Creates a meeting that calls the members; the result is a DataPair of the meeting id and the
     * members the conference accepted.
     */
    void createMeeting(long orgId, int syncOrder, List<PhoneMemberVo> members, ApiCallback callback);

    void closeMeeting(long orgId, String meetId, ApiCallback callback);

    /**
     * Phones and user ids name the members to mute. unmuteMembers takes the same pair.
     */
    void muteMembers(long orgId, String meetId, ArrayList<String> phones, ArrayList<String> userIds, ApiCallback callback);

    void unmuteMembers(long orgId, String meetId, ArrayList<String> phones, ArrayList<String> userIds, ApiCallback callback);

    /**
     * role 2 makes the member the host, 0 takes the role back.
     */
    void changeRole(long orgId, String meetId, String phone, int role, String userId, ApiCallback callback);

    /**
     * Drops one member, named by phone and user id, from the meeting.
     */
    void hangUpMember(long orgId, String meetId, String phone, String userId, ApiCallback callback);

    /**
     * Calls more members; the result is the list of those the conference accepted.
     */
    void inviteMembers(long orgId, String meetId, ArrayList<PhoneMemberVo> members, ApiCallback callback);

    /**
     * The result is 1 while the meeting runs, 0 once it is over.
     */
    void getMeetingStatus(String meetId, ApiCallback callback);

    /**
     * Forgets the meeting kept for a later return to the panel.
     */
    void reset();
}
