/*
 * Describes a remote call's outcome as two callbacks. The static run method executes a Callable on
 * the io thread and delivers the result, or the error routed through ErrorHandler, on the main
 * thread.
 */
package com.belrebex.base.core.utils;

import com.annimon.stream.Optional;
import com.belrebex.core.utils.ErrorHandler;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * The answer of a remote call: its data, or the error's code and message.
 */
public interface ApiCallback<T> {

    void onDataReceived(T data);

    void onException(int code, String msg);

    /**
     * Runs the call on the io thread; its answer (null too) or error reaches the callback on the main
     * thread.
     */
    static <T> void run(Callable<T> call, ApiCallback<T> callback) {
        // The result is wrapped in Optional because RxJava 2 rejects null items; orElse(null)
        // unwraps it, so a null answer still reaches onDataReceived.
        Observable.fromCallable(() -> Optional.ofNullable(call.call()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(answer -> callback.onDataReceived(answer.orElse(null)), e -> ErrorHandler.handle(e, callback::onException));
    }
}
