/*
 * Every method runs or queues work on the shared AppContext.mainHandler. runOnMainThread runs the
 * task inline when already on the main looper, while post always queues it, even from the main
 * thread. The two delayed methods behave identically.
 */
package app.asset.cache;

import android.os.Handler;
import android.os.Looper;

import app.launcher.AppContext;

/**
 * 主线程执行工具（立即或延迟执行）
 */
public final class MainThread {
    public static Handler getMainHandler() {
        return AppContext.mainHandler;
    }

    public static void post(Runnable runnable) {
        AppContext.mainHandler.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            AppContext.mainHandler.post(runnable);
        }
    }

    public static void runDelayedOnMainThread(Runnable runnable, long delayMillis) {
        AppContext.mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        AppContext.mainHandler.postDelayed(runnable, delayMillis);
    }
}
