/*
 * Holds a member's uid and name. Equality and hashing use only the uid, so list lookups find a
 * member whatever name it carries.
 */
package com.belrebex.qoffice.biz.workbench.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A person in a team or a schedule. Two members are equal when their uids are.
 */
public class MemberVo implements Serializable {

    private String uid;
    private String name;

    public MemberVo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // Two members whose uids are both null are equal, and the name never takes part.
        return o instanceof MemberVo && Objects.equals(uid, ((MemberVo) o).uid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uid);
    }
}
