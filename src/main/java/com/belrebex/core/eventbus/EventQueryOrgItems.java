/*
 * Groups a department id with three result lists and has no constructor, so unset lists stay null
 * and an unset id reads 0.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

public class EventQueryOrgItems {
    public long departmentId;
    public List<BranchVo> branchVoList;
    public List<UserVo> userVoList;
    public List<FrequentUserVo> frequentList;
}
