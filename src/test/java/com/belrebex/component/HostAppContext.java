/*
 * Replaces the app's application class in tests and otherwise runs AppContext's own startup
 * unchanged.
 */
package com.belrebex.component;

import com.facebook.soloader.SoLoader;

/**
 * AppContext on the Robolectric host, which gives an app no native-library folder: Fresco's
 * SoLoader is told so before the app starts (robolectric.properties names this class).
 */
public class HostAppContext extends AppContext {

    @Override
    public void onCreate() {
        // Order matters: after super.onCreate, the app's startup would already have run without
        // test mode.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
