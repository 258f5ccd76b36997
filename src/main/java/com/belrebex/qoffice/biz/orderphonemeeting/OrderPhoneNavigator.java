/*
 * Static reads of the LoginUserInfo singleton, made anew on every call so they follow the current
 * login, plus the contact picker launch for meeting members.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.app.Activity;

import com.belrebex.base.qoffice.biz.orderroom.model.OrderMemberVo;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneMapper;
import com.belrebex.qoffice.biz.umeet.MemberListUtils;
import com.belrebex.router.select.ContactSelector;

import java.util.List;

/**
 * The account that phone meetings are held and paid for by: the signed-in user and org.
 */
public final class OrderPhoneNavigator {

    private OrderPhoneNavigator() {
    }

    public static String getOrgName() {
        return LoginUserInfo.getInstance().getOrgName();
    }

    public static long getOrgId() {
        return LoginUserInfo.getInstance().getOrgId();
    }

    public static String getUid() {
        return LoginUserInfo.getInstance().getUid();
    }

    public static String getMyMobile() {
        return LoginUserInfo.getInstance().getMobile();
    }

    /**
     * Opens the contact picker for a booked meeting's members, those given picked already; the
     * picked people come back to the activity under "ret_data", for request 10000.
     */
    public static void selectMembers(Activity activity, List<OrderMemberVo> members) {
        // Members are turned into PhoneMemberVo by OrderPhoneMapper, then into UserVo by
        // MemberListUtils, and are passed as already picked together with the current org id; a
        // null members list throws in the mapper.
        ContactSelector.startSelectForResult(activity, 1, 0, 20, 1, getOrgId(),
                MemberListUtils.toUserVos(OrderPhoneMapper.INSTANCE.member2MemberList(members)), 0, 10000);
    }
}
