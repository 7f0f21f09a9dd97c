/*
 * Queues Runnables onto one background HandlerThread that is started on first use, without any
 * logging. The tasks run serially, in the order they were posted.
 */
package com.xiaomi.onetrack.scheduler2;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class WorkerHandler {

    private static Handler handler;
    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 170);
    private static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 49);

    /**
     * The null check is repeated inside the class lock so that concurrent first posts create only
     * one thread. getLooper() blocks until the looper is ready.
     */
    private static void ensureThread() {
        if (handler == null) {
            synchronized (WorkerHandler.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureThread();
        handler.post(runnable);
    }
}
