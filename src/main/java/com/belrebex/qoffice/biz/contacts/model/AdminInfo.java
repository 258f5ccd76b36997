/*
 * Holds a person's uid, name and mobile with getters only; ListUserMapper turns a list of these
 * into list rows.
 */
package com.belrebex.qoffice.biz.contacts.model;

/**
 * A person who holds an admin role in an org.
 */
public class AdminInfo {

    private String uid;
    private String name;
    private String mobile;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
