/*
 * Holds a chosen branch, a department list and two flags, all public, with no constructor.
 */
package com.belrebex.core.eventbus;

import com.belrebex.router.model.IBranchVo;

import java.util.List;

public class EventSelectBranch {
    public IBranchVo branchVo;
    public List<IBranchVo> departmentList;
    public boolean isNext;
    public boolean isAdd;
}
