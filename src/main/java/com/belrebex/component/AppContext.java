/*
 * Stores itself in a static field in onCreate, so getInstance returns null until the framework has
 * created the application, and ClipboardUtils depends on it. Fresco is initialized before the user
 * is signed in and the network receiver is registered.
 */
package com.belrebex.component;

import android.app.Application;

import com.belrebex.core.network.NetworkChangeReceiver;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The application: keeps itself as the app-wide context, sets up the image
 * loader and signs the user in at start.
 */
public class AppContext extends Application {

    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        LoginUserInfo.signIn();
        NetworkChangeReceiver.register(this);
    }
}
