/*
 * Department record with its own id, its org's id and its name, given out through the IBranchVo
 * getters. It has no setters, so the values are fixed once the object is filled.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.router.model.IBranchVo;

import java.io.Serializable;

/**
 * A department of the org's directory.
 */
public class BranchVo implements IBranchVo, Serializable {

    private long departmentId;
    private long orgId;
    private String name;

    @Override
    public long getDepartmentId() {
        return departmentId;
    }

    @Override
    public long getOrgId() {
        return orgId;
    }

    @Override
    public String getName() {
        return name;
    }
}
