/*
 * Only the name of a person in a schedule conflict is read.
 */
package com.belrebex.protocol.remindstruct;

/**
 * A person named in a schedule conflict.
 */
public class TeamScheduleUser {

    private String name;

    public String getName() {
        return name;
    }
}
