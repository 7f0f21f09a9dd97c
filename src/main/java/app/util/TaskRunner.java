/*
 * Offers a shared cached thread pool and a way to run work on the main thread.
 */
package app.util;

import app.deviceids.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程执行器类
 * 提供线程池管理和主线程执行功能
 */
public final class TaskRunner {
    public static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    static {
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    public static void runOnUiThread(Runnable runnable) {
        // Null runnables are ignored; on the main thread the runnable runs at once, otherwise it
        // is posted to the main handler.
        if (runnable != null) {
            if (DeviceInfo.isMainThread()) {
                runnable.run();
            } else {
                SdkGlobals.getMainHandler().post(runnable);
            }
        }
    }

}
