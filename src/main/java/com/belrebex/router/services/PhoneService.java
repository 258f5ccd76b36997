package com.belrebex.router.services;

import android.app.Activity;

import java.util.List;
import java.util.function.Consumer;

/**
 * Phone calls for other modules.
 */
public interface PhoneService {

    /**
     * Calls the number with the system's phone and records the call.
     */
    void doAPhoneCall(Activity activity, String phone, String name, String userId);

    /**
     * A list of choices; the picked one's position goes to onChoice.
     */
    void showListDialog(Activity activity, List<String> items, Consumer<Integer> onChoice);
}
