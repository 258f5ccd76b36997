/*
 * Turns a failed call's exception into the text shown to the user.
 */
package com.belrebex.base.core.exception;

import android.content.Context;

import com.belrebex.bgcy.R;

import java.io.IOException;

public final class ExceptionHelper {

    private ExceptionHelper() {
    }

    /**
     * What to tell the user about a failed call.
     */
    public static String getErrorMessage(Context context, Exception e) {
        // IOExceptions and exceptions with no message get the generic network error string; for
        // example, a SocketTimeoutException shows net_error.
        return e instanceof IOException || e.getMessage() == null ? context.getString(R.string.net_error) : e.getMessage();
    }
}
