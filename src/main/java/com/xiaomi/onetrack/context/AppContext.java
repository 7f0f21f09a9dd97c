/*
 * Static holder that is written by init and read throughout the SDK. Both fields are volatile, so
 * a reader on another thread sees what init wrote. Before init, the package-name and app-id
 * getters return "" instead of failing, while getContext and getConfiguration return null.
 */
package com.xiaomi.onetrack.context;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.xiaomi.onetrack.Configuration;

/**
 * Holds the application context and the configuration the SDK was started with ({@code OneTrack.init}).
 */
public class AppContext {
    public static final String SDK_VERSION = "1.0.0";
    private static volatile Context context;
    private static volatile Configuration configuration;

    private AppContext() {
    }

    public static void init(Context appContext, Configuration config) {
        // Prefers the application context, so holding it in a static field keeps no Activity
        // alive; it falls back to the given context when getApplicationContext() returns null.
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        configuration = config;
    }

    public static Context getContext() {
        return context;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getPackageName() {
        return context != null ? context.getPackageName() : "";
    }

    public static String getAppId() {
        return configuration != null ? configuration.getAppId() : "";
    }

    public static String getAppVersion() {
        try {
            // Any failure, including an unknown package or a null context before init, lands in
            // the catch and returns "".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    // Sent with each upload: platform, OS version, model and SDK version
    public static String getClientInfo() {
        // Produces, for example, "Android/13 (ModelX) OneTrack/1.0.0" from the OS release, the
        // model and the SDK version.
        return "Android/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ") OneTrack/" + SDK_VERSION;
    }
}
