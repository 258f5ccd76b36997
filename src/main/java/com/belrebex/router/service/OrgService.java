/*
 * Reads and changes the signed-in user's standing in each org, keyed by org id: ids from the org
 * list or the current org feed the mail and department calls.
 */
package com.belrebex.router.service;

import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.IOrganizationVo;

import java.util.List;

/**
 * The signed-in user's orgs, for other modules. getMyOrgEmail and modifyUserEmail block: make them
 * off the main thread; they throw when the server fails or refuses.
 */
public interface OrgService {

    List<IOrganizationVo> getMyOrgInfo();

    /**
     * The mail address bound to the user in the org; null when none is.
     */
    String getMyOrgEmail(long orgId);

    /**
     * After this call, getMyOrgEmail for the same org returns the new address.
     */
    void modifyUserEmail(long orgId, String email);

    long getCurrentOrgId();

    /**
     * The departments of the org that uid belongs to. It blocks: call it off the main thread where
     * that matters.
     */
    List<IBranchVo> queryMyDepartments(long orgId, long uid);
}
