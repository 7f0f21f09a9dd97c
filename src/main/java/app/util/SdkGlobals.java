/*
 * Holds process-wide SDK state in static fields: the application context, a session id, main and
 * worker handlers, and the test, debug and enabled flags. init must run before the context,
 * application or worker handler getters, which call ensureInitialized and throw
 * IllegalStateException while the context is unset. The debug and test setters also pass the new
 * value on through broadcasts, and the debug setter also passes it to the logger and the landing
 * page SDK.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.LandingPageSDK;

import ads.analytics.BroadcastSender;
import app.deviceids.DeviceInfo;
import app.init.modules.InitModuleRegistry;

import java.util.UUID;

/**
 * SDK 全局资源管理类
 * 负责初始化和管理SDK的核心组件
 */
public final class SdkGlobals {
    public static Context appContext;
    /**
     * Bound to the main looper at class load, so it works before init.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Handler workerHandler;
    public static String sessionId;
    public static boolean testMode = false;
    public static boolean debugOn = false;
    public static boolean enabled = true;

    public static String getSessionId() {
        return sessionId;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        SdkGlobals.enabled = enabled;
    }

    public static void setDebugOn(boolean debugOn) {
        SdkGlobals.debugOn = debugOn;
        Logger2.setDebug(debugOn);
        BroadcastSender.sendPrimaryBroadcast(debugOn);
        LandingPageSDK.setDebugOn(debugOn);
    }

    public static boolean isDebugOn() {
        return debugOn;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setTestMode(boolean testMode) {
        SdkGlobals.testMode = testMode;
        BroadcastSender.sendSecondaryBroadcast(testMode);
    }

    // The test build asks the alternate (staging) ad endpoint.
    public static boolean useAlternateEndpoint() {
        return testMode;
    }

    public static void ensureInitialized() {
        if (appContext == null) {
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 87));
        }
    }

    public static Context getAppContext() {
        ensureInitialized();
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Application getApplication() {
        ensureInitialized();
        Context context = appContext;
        if (!(context instanceof Application)) {
            // Falls back to getApplicationContext when the stored context is not an Application;
            // the cast below relies on that context being one.
            context = context.getApplicationContext();
        }
        return (Application) context;
    }

    public static Handler getWorkerHandler() {
        ensureInitialized();
        // Double-checked lazy creation: one HandlerThread, named from a prefix plus the package
        // name, is started on first use and its handler reused by every later call.
        if (workerHandler == null) {
            synchronized (SdkGlobals.class) {
                if (workerHandler == null) {
                    String prefix = HexDecryptUtils.decrypt(new byte[]{}, 115);
                    HandlerThread workerThread = new HandlerThread(prefix + appContext.getPackageName());
                    if (!workerThread.isAlive()) {
                        workerThread.start();
                    }
                    workerHandler = new Handler(workerThread.getLooper());
                }
            }
        }
        return workerHandler;
    }

    public static void init(Context context) {
        // Only the first context is kept, and the session id is generated once and kept while it
        // is non-empty.
        if (appContext == null) {
            appContext = context instanceof Application ? context : DeviceInfo.getAppContext(context);
        }
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
        // Modules are set up only when the kept context is an Application, and this runs on every
        // call to init, not just the first.
        if (appContext instanceof Application) {
            InitModuleRegistry.initAll((Application) appContext);
        }
    }


}
