/*
 * Gives modules the signed-in user's name, id and phone. Every call reads LoginUserInfo directly,
 * so the values follow sign-in changes without any caching.
 */
package com.belrebex.base.core.utils;

import com.belrebex.qoffice.biz.login.data.LoginUserInfo;

/**
 * The signed-in user, for the modules.
 */
public class AccountManager {

    /**
     * Holds no state of its own; the single instance only forwards calls.
     */
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public String getName() {
        return LoginUserInfo.getInstance().getName();
    }

    public String getUserId() {
        return LoginUserInfo.getInstance().getUid();
    }

    public String getPhone() {
        return LoginUserInfo.getInstance().getMobile();
    }
}
