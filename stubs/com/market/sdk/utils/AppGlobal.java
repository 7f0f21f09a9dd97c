package com.market.sdk.utils;

import android.app.Application;

/**
 * Stand-in for the app-market SDK's global holder: keeps the application it is given.
 */
public final class AppGlobal {
    private static Application context;

    public static void setContext(Application application) {
        context = application;
    }

    public static Application getContext() {
        return context;
    }
}
