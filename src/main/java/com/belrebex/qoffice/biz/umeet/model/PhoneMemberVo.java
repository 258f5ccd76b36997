/*
 * Holds one member as Serializable data that the repositories write to and read from JSON.
 * Identity comes from key(): the phone, or a prefixed user id when there is no phone. equals and
 * hashCode both use that key.
 */
package com.belrebex.qoffice.biz.umeet.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A person in a phone meeting. state: 0 not joined, 1 left or ended, 2 in the call, 3 being called;
 * role 2 is the host; forbidden is muted. Two members are the same person when their phones match,
 * or, without phones, their user ids.
 */
public class PhoneMemberVo implements Serializable {

    private String phone;
    private String userId;
    private String name;
    private int state;
    private int role;
    private boolean isForbidden;

    public PhoneMemberVo() {
    }

    public PhoneMemberVo(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        // An empty or null name shows the phone instead, which may itself be null.
        return TextUtils.isEmpty(name) ? phone : name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isForbidden() {
        return isForbidden;
    }

    public void setForbidden(boolean forbidden) {
        isForbidden = forbidden;
    }

    private String key() {
        // The "uid:" prefix keeps a user-id key from matching a phone key of the same text. For
        // example, phone "123" gives "123" while user id "123" gives "uid:123". Two members with
        // neither phone nor user id both get "uid:null", so they count as equal.
        return TextUtils.isEmpty(phone) ? "uid:" + userId : phone;
    }

    @Override
    public boolean equals(Object o) {
        // Lists and sets treat members with the same key as one, whatever their name, state or
        // role.
        return o instanceof PhoneMemberVo && key().equals(((PhoneMemberVo) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    /**
     * These fields take no part in equals or hashCode.
     */
    private String virtualCellPhone;
    private String virtualCode;
    private boolean isColleague;
    private boolean isZjMobile;

    /**
     * The short number on the short-number network of virtualCode.
     */
    public String getVirtualCellPhone() {
        return virtualCellPhone;
    }

    public void setVirtualCellPhone(String virtualCellPhone) {
        this.virtualCellPhone = virtualCellPhone;
    }

    public String getVirtualCode() {
        return virtualCode;
    }

    public void setVirtualCode(String virtualCode) {
        this.virtualCode = virtualCode;
    }

    public boolean getIsColleague() {
        return isColleague;
    }

    public void setIsColleague(boolean isColleague) {
        this.isColleague = isColleague;
    }

    /**
     * Whether the phone is on the company's mobile network.
     */
    public boolean getIsZjMobile() {
        return isZjMobile;
    }

    public void setIsZjMobile(boolean isZjMobile) {
        this.isZjMobile = isZjMobile;
    }
}
