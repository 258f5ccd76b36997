/*
 * The data source of the work page. It provides the org's home with its cards, the user's unread
 * and to-do counts, and the number text of a data card, each as an Observable. WorkRepositoryImpl
 * gives the home from the cache first and lets a refresh replace it.
 */
package com.belrebex.qoffice.biz.work.data;

import com.annimon.stream.Optional;
import com.belrebex.protocol.worknum.WorkNumText;
import com.belrebex.qoffice.biz.work.model.HomeWorkVo;

import io.reactivex.Observable;

/**
 * The work page's data: the org's home cards, the user's counts and the cards' numbers.
 */
public interface WorkRepository {

    /**
     * The cached home, or the server's when none is cached; empty when the org has none.
     */
    Observable<Optional<HomeWorkVo>> getHomeWork();

    /**
     * The server's home, which replaces the cached one.
     */
    Observable<Optional<HomeWorkVo>> refreshHomeWork();

    /**
     * The signed-in user's unread count. WorkRepositoryImpl asks the server on each subscription.
     */
    Observable<Integer> getUnreadCount();

    /**
     * The signed-in user's to-do count, fetched the same way as the unread count.
     */
    Observable<Integer> getTodoCount();

    /**
     * Empty for a data id the server does not know.
     */
    Observable<Optional<WorkNumText>> getWorkNum(String dataId);
}
