/*
 * Fetches the newest announcements for one user id through a named server call. It sends the id
 * under the key uid and parses the answer as an array.
 */
package com.belrebex.qoffice.manager;

import com.belrebex.component.utils.JsonUtil;
import com.belrebex.protocol.organnou.AnnouNewest;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import standin.server.Server;

/**
 * The org's announcements.
 */
public class AnnouncementManager {

    /**
     * The announcements the user can read, newest first.
     */
    public Observable<List<AnnouNewest>> getNewestAnnouncements(long userId) {
        // fromCallable runs the call only when subscribed, on the subscriber's scheduler.
        // Arrays.asList returns a fixed-size list.
        return Observable.fromCallable(() -> Arrays.asList(JsonUtil.fromJson(Server.get().call("announcements/newest",
                JsonUtil.toJson(Collections.singletonMap("uid", userId))), AnnouNewest[].class)));
    }
}
