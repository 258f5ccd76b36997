/*
 * A Serializable model of one booked meeting, filled from JSON and sent back as JSON by the
 * presenters, and passed between screens. Beyond its fields it answers questions about the
 * signed-in user by matching LoginUserInfo's uid against the creator or the members. clone
 * deep-copies the members, so changes to a copy's members leave the original untouched.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.model;

import com.belrebex.base.qoffice.biz.orderroom.model.OrderMemberVo;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A booked phone meeting. status: 1 booked, 2 finished, 3 cancelled; remindType: 1 in the app,
 * 2 also by SMS. The members leave out the creator.
 */
public class OrderPhoneVo implements Serializable, Cloneable {

    private long orderId;
    private String subject;
    private long beginTime;
    private int remindMin;
    private int remindType;
    private int status;
    private String reason;
    private OrderMemberVo creator;
    /**
     * Starts empty; setMembers stores the list it is given without copying it.
     */
    private List<OrderMemberVo> members = new ArrayList<>();

    public long getOrderId() {
        return orderId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public int getRemindMin() {
        return remindMin;
    }

    public void setRemindMin(int remindMin) {
        this.remindMin = remindMin;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public OrderMemberVo getCreator() {
        return creator;
    }

    public List<OrderMemberVo> getMembers() {
        return members;
    }

    public void setMembers(List<OrderMemberVo> members) {
        this.members = members;
    }

    /**
     * A booked meeting can be changed or cancelled until 3 minutes before it begins.
     */
    public boolean canEdit() {
        // beginTime is compared with System.currentTimeMillis, so it is in epoch milliseconds. For
        // example, status 1 with the begin 5 minutes away gives true, while exactly 3 minutes or
        // less, or status 2 or 3, gives false.
        return status < 2 && beginTime - System.currentTimeMillis() > 3 * 60 * 1000L;
    }

    public boolean belongMe() {
        // The login uid and the creator's uid are compared as strings with equals.
        return LoginUserInfo.getInstance().getUid().equals(creator.getUid());
    }

    public boolean isInMember() {
        return me() != null;
    }

    /**
     * Whether the signed-in user refused the meeting.
     */
    public boolean getIsRefuse() {
        return me() != null && me().getIsRefuse();
    }

    /**
     * The signed-in user's entry among the members, or null.
     */
    public OrderMemberVo me() {
        // A linear scan that reads the login uid again on each pass; if a uid appears twice, the
        // first match wins.
        for (OrderMemberVo member : members) {
            if (LoginUserInfo.getInstance().getUid().equals(member.getUid())) {
                return member;
            }
        }
        return null;
    }

    /**
     * A copy whose member list and members are copies too.
     */
    @Override
    public OrderPhoneVo clone() {
        try {
            OrderPhoneVo copy = (OrderPhoneVo) super.clone();
            // super.clone copies fields shallowly, so without this the copy would share the list
            // and the member objects; creator stays shared.
            copy.members = new ArrayList<>();
            for (OrderMemberVo member : members) {
                copy.members.add(member.clone());
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // This cannot be reached, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
