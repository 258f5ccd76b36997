/*
 * Holds two admin calls to the server, each sent as JSON and run only when subscribed. isAdmin
 * emits the Boolean the server returns for a uid. saveAdminInfo sends uid, mobile and name and
 * completes without an item.
 */
package com.belrebex.qoffice.biz.admin.data;

import com.belrebex.component.utils.JsonUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Observable;
import standin.server.Server;

/**
 * The org's administrators.
 */
public class AdminManager {

    private static final AdminManager INSTANCE = new AdminManager();

    public static AdminManager getInstance() {
        return INSTANCE;
    }

    public Observable<Boolean> isAdmin(String uid) {
        return Observable.fromCallable(() -> JsonUtil.fromJson(Server.get().call("admin/isAdmin",
                JsonUtil.toJson(Collections.singletonMap("uid", uid))), Boolean.class));
    }

    /**
     * Saves the contact details the org shows for an administrator.
     */
    public Observable<Void> saveAdminInfo(String uid, String mobile, String userName) {
        Map<String, String> info = new HashMap<>();
        info.put("uid", uid);
        info.put("mobile", mobile);
        info.put("name", userName);
        // The Observable from Completable.toObservable emits no items, only completion or an
        // error, which matches the Void type.
        return Completable.fromAction(() -> Server.get().call("admin/saveInfo", JsonUtil.toJson(info))).toObservable();
    }
}
