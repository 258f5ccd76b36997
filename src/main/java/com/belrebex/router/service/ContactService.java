/*
 * Lets other modules read the directory and start calls: lookups by uid block, person details
 * arrive through an Observable, and the call and show-phone calls take the person's user id.
 */
package com.belrebex.router.service;

import android.app.Activity;

import com.belrebex.router.model.IUserVo;

import java.util.List;

import io.reactivex.Observable;

/**
 * The directory, for other modules. Its calls block: make them off the main thread.
 */
public interface ContactService {

    List<IUserVo> queryUsersByUid(long uid);

    /**
     * The directory's entry of the person with the user id, else with the phone; none for a
     * number outside the org.
     */
    Observable<List<IUserVo>> getPersonDetail(String userId, String phone);

    /**
     * Whether the person's phone may be shown and called.
     */
    boolean isShowPhone(String userId);

    /**
     * Takes the same arguments as CallService.doAPhoneCall.
     */
    void doAPhoneCall(Activity activity, String phone, String name, String userId);
}
