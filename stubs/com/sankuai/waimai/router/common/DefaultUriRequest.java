/*
 * Collects extras on an intent limited to this app's package and launches it with startActivity
 * when start() is called.
 */
package com.sankuai.waimai.router.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for WMRouter's DefaultUriRequest (not served by a registry here): starts the activity
 * that declares the path in the manifest, with an intent filter for wmrouter://page/&lt;path&gt;.
 */
public class DefaultUriRequest {

    private final Context context;
    private final Intent intent;

    public DefaultUriRequest(Context context, String path) {
        this.context = context;
        this.intent = new Intent(Intent.ACTION_VIEW, Uri.parse("wmrouter://page" + path)).setPackage(context.getPackageName());
    }

    public DefaultUriRequest putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public void start() {
        context.startActivity(intent);
    }
}
