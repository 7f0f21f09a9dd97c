/*
 * Runs posted Runnables one at a time on a single background HandlerThread that is created on
 * first use. It logs the caller's thread id on every post and when the thread is created.
 */
package com.xiaomi.onetrack.scheduler2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LoggingWorkerHandler {

    private static Handler handler;
    private static String threadName = Base64DecryptUtils.decrypt(new byte[]{}, 247);
    private static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 93);

    /**
     * The second check inside the class lock means that racing first callers start only one
     * thread. getLooper() waits until the new thread's looper is prepared.
     */
    public static void ensureThread() {
        if (handler == null) {
            synchronized (LoggingWorkerHandler.class) {
                if (handler == null) {
                    Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 88) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 135) + Thread.currentThread().getId());
        // The worker must exist before posting, and tasks then run in the order they were posted.
        ensureThread();
        handler.post(runnable);
    }
}
