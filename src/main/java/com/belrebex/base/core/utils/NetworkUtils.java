package com.belrebex.base.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrebex.component.AppContext;

/**
 * Reports whether an active network is connected, using the application's ConnectivityManager.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Having no active network counts as disconnected.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        // The context is ignored; the application context is used instead.
        return isConnected();
    }
}
