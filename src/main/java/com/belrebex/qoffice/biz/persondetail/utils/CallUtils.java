/*
 * Opens the system dialer with a person's number already filled in; ACTION_DIAL only fills in the
 * number, so the user still has to start the call.
 */
package com.belrebex.qoffice.biz.persondetail.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class CallUtils {

    private CallUtils() {
    }

    /**
     * Opens the dialer on the short number, or on the phone number when there is no short number.
     */
    public static void call(Activity activity, String phone, String shortNum, String name, String uid) {
        // A null or empty short number falls back to the phone number. If both are empty, or there
        // is no activity, nothing opens.
        String number = TextUtils.isEmpty(shortNum) ? phone : shortNum;
        if (activity != null && !TextUtils.isEmpty(number)) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        }
    }
}
