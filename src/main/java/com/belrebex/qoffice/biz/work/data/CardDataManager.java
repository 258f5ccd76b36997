/*
 * A process-wide singleton that makes the server calls behind single work cards: the user's
 * current car order, one data card's number, and saving the cards' sort order. Each method returns
 * a cold Observable, so no call is made until it is subscribed, and every subscription makes the
 * call again.
 */
package com.belrebex.qoffice.biz.work.data;

import com.belrebex.component.utils.JsonUtil;
import com.belrebex.protocol.entpay.CurrentCarOrderVO;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;
import com.belrebex.qoffice.biz.work.model.WorkData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Observable;
import standin.server.Server;

/**
 * The data behind the work page's cards.
 */
public class CardDataManager {

    private static final CardDataManager INSTANCE = new CardDataManager();

    public static CardDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Completes without an item when the user has no car order.
     */
    public Observable<CurrentCarOrderVO> getCurrentCarOrder() {
        // Deferred, so the user id is read and the server asked only at subscription time.
        return Observable.defer(() -> {
            CurrentCarOrderVO order = JsonUtil.fromJson(Server.get().call("work/carOrder",
                    JsonUtil.toJson(Collections.singletonMap("uid", LoginUserInfo.getInstance().getUid()))), CurrentCarOrderVO.class);
            // A null order becomes an empty stream, so subscribers get onComplete with no item
            // instead of a null.
            return order == null ? Observable.empty() : Observable.just(order);
        });
    }

    public Observable<Integer> getCardNumber(WorkData data) {
        // Wrapped in fromCallable. A null number from the JSON ends the stream with an error,
        // because RxJava 2 carries no null items.
        return Observable.fromCallable(() -> JsonUtil.fromJson(Server.get().call("work/cardNumber",
                JsonUtil.toJson(Collections.singletonMap("dataId", data.getDataId()))), Integer.class));
    }

    /**
     * Saves where the cards sort on the org's home page.
     */
    public Observable<Void> saveCards(HRequestVo request, List<CardATO> cards) {
        // The body is built when the method is called, but it is sent only on subscription.
        Map<String, Object> body = new HashMap<>();
        body.put("request", request);
        body.put("cards", cards);
        // Has no item to emit: subscribers get only onComplete or onError.
        return Completable.fromAction(() -> Server.get().call("work/saveCards", JsonUtil.toJson(body))).toObservable();
    }
}
