package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.qoffice.biz.login.data.LoginUserInfo;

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
}
