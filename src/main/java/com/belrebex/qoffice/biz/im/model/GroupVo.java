/*
 * Group record holding its creator's id and a read-only flag that tells department groups from
 * groups a user made.
 */
package com.belrebex.qoffice.biz.im.model;

/**
 * A group of the org: a department's group, or one that a user created.
 */
public class GroupVo {

    public String createId;
    private boolean departmentGroup;

    public boolean isDepartmentGroup() {
        return departmentGroup;
    }
}
