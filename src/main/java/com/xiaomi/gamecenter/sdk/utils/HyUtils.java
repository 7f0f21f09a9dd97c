package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.net.Uri;

import com.xiaomi.gamecenter.sdk.DeviceInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's help links and its worker pool. */
public class HyUtils {
    /** The help page's address; its text is not known here (""), so the help link finds no page. */
    public static String urlPrefix = "";

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /** The query the help pages are given: the game and the device the player asks from. */
    public static String getUrlParams(Context context) {
        return new Uri.Builder()
                .appendQueryParameter("appId", String.valueOf(MiCommplatform.appInfo.getAppId()))
                .appendQueryParameter("packageName", context.getPackageName())
                .appendQueryParameter("versionCode",
                        String.valueOf(DeviceInfo.getVersionCode(context, context.getPackageName())))
                .appendQueryParameter("sdkVersion", MiCommplatform.VERSION)
                .appendQueryParameter("ua", String.valueOf(DeviceInfo.deviceInfo))
                .build().toString();
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    /** Whether to bind the game-centre service now: only when the game-centre app is on the device. */
    public static boolean shouldConnectService(Context context) {
        return MiCommplatform.isSdkServiceExist(context);
    }
}
