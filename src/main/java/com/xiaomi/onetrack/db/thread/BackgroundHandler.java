/*
 * Runs posted tasks one after another on a single background thread that is created on the first
 * post.
 */
package com.xiaomi.onetrack.db.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class BackgroundHandler {
    private static Handler handler;
    private static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 89);
    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 208);

    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
                // Checked again inside the lock, so two first callers racing here start only one
                // thread.
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    /**
     * Tasks posted here run in posting order on that one thread.
     */
    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
