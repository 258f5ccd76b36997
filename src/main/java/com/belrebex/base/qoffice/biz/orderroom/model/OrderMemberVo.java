/*
 * Plain data for one meeting member, copied with clone and compared only by mobile. getDisplayName
 * falls back to the mobile when the name is null or empty. equals and hashCode both depend on
 * mobile alone, so sets and maps treat entries with the same number as one, whatever their flags.
 */
package com.belrebex.base.qoffice.biz.orderroom.model;

import android.text.TextUtils;

import com.belrebex.router.model.MemberAble;

import java.io.Serializable;

/**
 * A member of a booked phone meeting with the member's read, refused and received state. Two
 * members are the same person when their mobiles match.
 */
public class OrderMemberVo implements MemberAble, Serializable, Cloneable {

    private String uid;
    private String name;
    private String mobile;
    private boolean isRead;
    private boolean isRefuse;
    private boolean isReceive;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getDisplayName() {
        return TextUtils.isEmpty(name) ? mobile : name;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public boolean getIsRefuse() {
        return isRefuse;
    }

    public void setIsRefuse(boolean isRefuse) {
        this.isRefuse = isRefuse;
    }

    /**
     * Whether the member answered the meeting's call.
     */
    public boolean receivePhone() {
        return isReceive;
    }

    @Override
    public OrderMemberVo clone() {
        try {
            // Object.clone copies each field; the strings are immutable and the flags are
            // primitives, so the copy shares nothing that can change.
            return (OrderMemberVo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two nulls as equal, so all members with no mobile match each
        // other, and hashCode gives them 0 to stay consistent.
        return o instanceof OrderMemberVo && TextUtils.equals(mobile, ((OrderMemberVo) o).mobile);
    }

    @Override
    public int hashCode() {
        return mobile == null ? 0 : mobile.hashCode();
    }
}
