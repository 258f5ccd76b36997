/*
 * Builds query strings from the login state and opens them in the shared web view.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.content.Context;

import com.belrebex.core.common.CommonWebViewActivity;

/**
 * Opens the phone-meeting web pages for the signed-in user's org.
 */
public final class OrderPhoneMeetingHelper {

    private OrderPhoneMeetingHelper() {
    }

    public static void open(Context context, String url, String params) {
        // params is appended after a single '?', so a url that already carries a query ends up
        // with two.
        CommonWebViewActivity.start(context, url + "?" + params);
    }

    /**
     * The page's query: the org and the user.
     */
    public static String getParams() {
        // For example, org 12 and uid "34" give orgId=12&uid=34, unescaped.
        return "orgId=" + OrderPhoneNavigator.getOrgId() + "&uid=" + OrderPhoneNavigator.getUid();
    }
}
