package app.asset.cache;

import android.os.Looper;

import app.launcher.AppContext;

/**
 * 主线程执行工具
 */
public final class MainThread {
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
}
