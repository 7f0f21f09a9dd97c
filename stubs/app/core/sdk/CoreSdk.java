package app.core.sdk;

import android.app.Application;

/**
 * Stand-in for the core SDK that CoreSdkInit starts (not in the tree): keeps the application it is started with.
 */
public final class CoreSdk {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
