package app.asset.cache;

import android.os.Handler;

import app.launcher.AppContext;

/**
 * 主线程 Handler 工具（立即或延迟执行）
 */
public final class MainThread2 {
    public static Handler getMainHandler() {
        return AppContext.mainHandler;
    }

    public static void runOnMainThread(Runnable runnable) {
        MainThread.runOnMainThread(runnable);
    }

    public static void runDelayedOnMainThread(Runnable runnable, long delayMillis) {
        AppContext.mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        AppContext.mainHandler.postDelayed(runnable, delayMillis);
    }
}
