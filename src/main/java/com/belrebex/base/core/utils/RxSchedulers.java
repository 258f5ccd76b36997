/*
 * Supplies reusable thread setups for RxJava chains, which callers apply with compose.
 */
package com.belrebex.base.core.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RxSchedulers {

    private RxSchedulers() {
    }

    /**
     * Work on the io thread, results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // Work runs on the io pool and delivery on the main thread, which UI callbacks need.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Work and results on the io thread, for results that go on to blocking work.
     */
    public static <T> ObservableTransformer<T, T> applyIoSchedulers() {
        // Delivery stays on the io pool, so downstream code must not touch views.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
