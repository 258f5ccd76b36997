/*
 * An enum singleton that copies each booked meeting member's mobile, uid and name into a new
 * PhoneMemberVo built with the mobile, one member at a time and in order.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.model;

import com.belrebex.base.qoffice.biz.orderroom.model.OrderMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the members of a booked meeting into the members of a group call.
 */
public enum OrderPhoneMapper {
    INSTANCE;

    public PhoneMemberVo member2Member(OrderMemberVo member) {
        PhoneMemberVo phoneMember = new PhoneMemberVo(member.getMobile());
        phoneMember.setUserId(member.getUid());
        phoneMember.setName(member.getName());
        return phoneMember;
    }

    /**
     * Returns a new list, empty for an empty input; a null input throws in the loop.
     */
    public List<PhoneMemberVo> member2MemberList(List<OrderMemberVo> members) {
        List<PhoneMemberVo> list = new ArrayList<>();
        for (OrderMemberVo member : members) {
            list.add(member2Member(member));
        }
        return list;
    }
}
