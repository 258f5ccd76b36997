/*
 * A singleton that fetches the app recommendations for a user id. It returns them together with
 * their count as one item.
 */
package com.belrebex.qoffice.biz.work.data;

import android.util.Pair;

import com.belrebex.base.component.aace.wrapper.MutableValue;
import com.belrebex.component.utils.JsonUtil;
import com.belrebex.protocol.templatecentre.RecommendData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import io.reactivex.Observable;
import standin.server.Server;

/**
 * Apps recommended to the user.
 */
public class RecommendManager {

    private static final RecommendManager INSTANCE = new RecommendManager();

    public static RecommendManager getInstance() {
        return INSTANCE;
    }

    /**
     * The recommendations, with how many there are in all.
     */
    public Observable<Pair<ArrayList<RecommendData>, MutableValue>> getRecommendations(long userId) {
        // A single server call per subscription: the JSON array is read into RecommendData and
        // copied into an ArrayList.
        return Observable.fromCallable(() -> {
            RecommendData[] list = JsonUtil.fromJson(Server.get().call("work/recommendations",
                    JsonUtil.toJson(Collections.singletonMap("uid", userId))), RecommendData[].class);
            // The count is the length of the array just read. For example, three entries give a
            // list of three and a MutableValue holding 3.
            return new Pair<>(new ArrayList<>(Arrays.asList(list)), new MutableValue<>(list.length));
        });
    }
}
