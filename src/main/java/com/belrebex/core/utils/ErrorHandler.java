/*
 * Maps a throwable to a code and a message and hands both to the callback, keeping I/O failures
 * apart from everything else.
 */
package com.belrebex.core.utils;

import com.belrebex.bgcy.R;
import com.belrebex.component.AppContext;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Turns a failed call into a code and a message for the user.
 */
public final class ErrorHandler {

    public static final int NETWORK_ERROR = -1;

    private ErrorHandler() {
    }

    public static void handle(Throwable e, Callback callback) {
        if (e instanceof IOException || e instanceof UncheckedIOException) {
            callback.onError(NETWORK_ERROR, AppContext.getInstance().getString(R.string.net_error));
        } else {
            // Code 0 with the exception's own message, which may be null; an I/O error wrapped in
            // another exception also lands here.
            callback.onError(0, e.getMessage());
        }
    }

    public interface Callback {
        void onError(Integer code, String message);
    }
}
