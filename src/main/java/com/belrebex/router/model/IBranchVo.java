/*
 * Read-only view of a department: its id, its org's id and its name.
 */
package com.belrebex.router.model;

/**
 * A department of an org, as other modules see one.
 */
public interface IBranchVo {

    long getDepartmentId();

    long getOrgId();

    String getName();
}
