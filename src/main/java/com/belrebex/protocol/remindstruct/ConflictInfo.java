/*
 * A conflict reply: the users whose schedules overlap the one being saved, as the server lists
 * them.
 */
package com.belrebex.protocol.remindstruct;

import java.util.List;

/**
 * The server's answer to a save that overlaps other schedules: the people who already have one
 * at that time.
 */
public class ConflictInfo {

    private List<TeamScheduleUser> userList;

    public List<TeamScheduleUser> getUserList() {
        return userList;
    }
}
