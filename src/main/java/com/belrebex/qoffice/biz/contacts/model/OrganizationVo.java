/*
 * Org record whose id and name are given out through IOrganizationVo; getId returns the orgId
 * field.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.router.model.IOrganizationVo;

/**
 * An org of the directory.
 */
public class OrganizationVo implements IOrganizationVo {

    private long orgId;
    private String name;

    @Override
    public long getId() {
        return orgId;
    }

    @Override
    public String getName() {
        return name;
    }
}
