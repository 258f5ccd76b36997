/*
 * Changeable record of a name, uid and short number. Equality and hash use only uid and short
 * number, so two entries that differ only by name count as one in a HashSet.
 */
package com.belrebex.qoffice.biz.contacts.model;

import java.util.Objects;

/**
 * A person called by short number; two are equal when uid and short number are.
 */
public class ShortNumUserVo {

    public String name;
    private String uid;
    private String shortNum;

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShortNum() {
        return shortNum;
    }

    public void setShortNum(String shortNum) {
        this.shortNum = shortNum;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ShortNumUserVo)) {
            return false;
        }
        ShortNumUserVo other = (ShortNumUserVo) o;
        // Objects.equals lets two null uids match, so entries with neither uid nor number set are
        // all equal to one another.
        return Objects.equals(uid, other.uid) && Objects.equals(shortNum, other.shortNum);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid, shortNum);
    }
}
