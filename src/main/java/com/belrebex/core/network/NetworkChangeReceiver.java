/*
 * Listens for the platform connectivity broadcast and turns each delivery into an empty EventBus
 * event.
 */
package com.belrebex.core.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.belrebex.core.eventbus.EventNetworkChanged;

import de.greenrobot.event.EventBus;

/**
 * Posts EventNetworkChanged on each connectivity change while the app runs.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        // Each call registers another new receiver, so calling it twice posts two events per
        // change; the connectivity broadcast is sticky, so one usually arrives right after
        // registering.
        context.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new EventNetworkChanged());
    }
}
