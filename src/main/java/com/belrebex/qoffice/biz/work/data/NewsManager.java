/*
 * A singleton that fetches the work page's news feed as the raw server text and leaves parsing to
 * its callers.
 */
package com.belrebex.qoffice.biz.work.data;

import com.belrebex.base.component.aace.wrapper.MutableValue;

import io.reactivex.Observable;
import standin.server.Server;

/**
 * The news feed shown on the work page.
 */
public class NewsManager {

    private static final NewsManager INSTANCE = new NewsManager();

    public static NewsManager getInstance() {
        return INSTANCE;
    }

    /**
     * The feed's JSON, as the news server writes it.
     */
    public Observable<MutableValue> getNews() {
        // The text is wrapped in MutableValue, so even a null body reaches subscribers as an item
        // rather than an error.
        return Observable.fromCallable(() -> new MutableValue<>(Server.get().call("work/news", null)));
    }
}
