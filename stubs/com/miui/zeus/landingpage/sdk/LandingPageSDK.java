package com.miui.zeus.landingpage.sdk;

import android.app.Application;

/**
 * Stand-in for the landing-page SDK's entry point: keeps the application it is started with and the debug switch.
 */
public final class LandingPageSDK {
    private static Application application;
    private static boolean debugOn;

    public static void init(Application app) {
        application = app;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isDebugOn() {
        return debugOn;
    }
}
