/*
 * Directory person record given out through IUserVo. The stored id is the numeric uid. getUid
 * renders it as text, so uid 1024 gives "1024", while getUserId returns the long itself.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.router.model.IUserVo;

import java.io.Serializable;

/**
 * A person of the org's directory. The virtual cell phone is the person's short number.
 */
public class UserVo implements IUserVo, Serializable {

    public long uid;
    public String name;
    private String mobile;
    private String virtualCellPhone;

    public String getUid() {
        return String.valueOf(uid);
    }

    @Override
    public long getUserId() {
        return uid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public String getVirtualCellPhone() {
        return virtualCellPhone;
    }

    private String virtualCode;
    /**
     * The person's phone is kept from colleagues.
     */
    public boolean hidePhone;

    @Override
    public String getVirtualCode() {
        return virtualCode;
    }
}
