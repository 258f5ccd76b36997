/*
 * One member's state in a phone meeting, carried with the member's mobile number, and Serializable
 * so it can travel in an Intent or Bundle. Only connectStatus can be changed on the client, for
 * example to mark a member as left.
 */
package com.belrebex.protocol.phonemeeting;

import java.io.Serializable;

/**
 * One member's leg of a phone meeting. connectStatus: 0 not joined, 1 left, 2 in the call, 3
 * ringing; role 2 is the host; isForbidden is muted.
 */
public class UserMeetingStatus implements Serializable {

    private String mobile;
    private int connectStatus;
    private int role;
    private boolean isForbidden;

    public String getMobile() {
        return mobile;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public int getRole() {
        return role;
    }

    public boolean getIsForbidden() {
        return isForbidden;
    }
}
