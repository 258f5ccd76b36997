/*
 * A mutable message with public fields and no constructor; the sender fills the fields after
 * creating it, and this class checks none of their values.
 */
package com.belrebex.core.eventbus;

import com.belrebex.protocol.phonemeeting.UserMeetingStatus;

import java.util.ArrayList;

/**
 * A phone meeting's status as the conference pushes it: meetingStatus 0 is over, 1 running, and
 * the state of each member's leg.
 */
public class PhoneStatusVoEvent {

    public String meetId;
    public int meetingStatus;
    public ArrayList<UserMeetingStatus> statusList;
}
