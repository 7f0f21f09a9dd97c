// Stand-in for the mediation ad SDK's entry point (the ad SDK can't be had here): init keeps the
// app's id, name and settings and answers success on the main thread.
package com.xiaomi.ad.mediation.mimonew;

import android.app.Application;

import com.xiaomi.ad.mediation.internal.PlainAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {

    private static String appId;
    private static String appName;
    private static MIMOAdSdkConfig config;

    public static void init(Application application, String appId, String appName, MIMOAdSdkConfig config,
            final IMediationConfigInitListener listener) {
        MiMoNewSdk.appId = appId;
        MiMoNewSdk.appName = appName;
        MiMoNewSdk.config = config;
        PlainAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }
}
