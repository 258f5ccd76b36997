package com.belrebex.component;

import android.app.Application;

import com.belrebex.qoffice.biz.login.data.LoginUserInfo;

/**
 * The application: keeps itself as the app-wide context and signs the user in at start.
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
        LoginUserInfo.signIn();
    }
}
