package com.belrebex.component;

import android.app.Application;

/**
 * The application: keeps itself as the app-wide context and sets up what the app needs at start.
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
    }
}
