package com.game.unitybridge;

import android.app.Application;
import android.content.Context;

import ad.bridge.core.AdBridge;
import ad.bridge.core.SdkBootstrap;
import app.asset.cache.InstallTimeTracker;
import app.asset.cache.PrefsUtil;
import app.bootstrap.ConsentGate;
import app.net.base.common.stats.FilterHolder;
import app.remoteconfig.SplashManager;
import app.sdk.core.EventTracker;
import app.util.SdkGlobals;

/**
 * The app's Application: hands itself to the app/activity holder, and starts the registered modules.
 */
public class UnityGameApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AdBridge.shared().attach(this);
        SdkBootstrap.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // the splash config (orientation, privacy, game activity) is read before anything asks for it
        SplashManager.getInstance().loadConfig(this);
        InstallTimeTracker.getInstanceMap().init();
        SdkGlobals.init(this);
        PrefsUtil.init(this);
        FilterHolder.eventTracker = EventTracker.getInstance();
        SdkBootstrap.onApplicationCreate(this);
        // the modules' SDK init waits for the privacy consent
        ConsentGate.getInstance().start();
    }
}
