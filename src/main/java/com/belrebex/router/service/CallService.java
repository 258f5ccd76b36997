package com.belrebex.router.service;

import android.app.Activity;
import android.content.Context;

/**
 * Phone calls and SMS for other modules.
 */
public interface CallService {

    /**
     * Calls the number with the system's phone and records the call.
     */
    void doAPhoneCall(Activity activity, String phone, String name, String userId);

    /**
     * Opens the system's SMS screen to the number.
     */
    void doSendMsn(Context context, String phone);
}
